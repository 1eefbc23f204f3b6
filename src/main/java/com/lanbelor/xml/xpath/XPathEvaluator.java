/*
 * Base class for the XPath back ends. It stores the context node and namespace resolver given at
 * construction, which subclasses read directly when evaluating.
 */
package com.lanbelor.xml.xpath;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public abstract class XPathEvaluator {
	protected XMLNamespaceResolver namespaceResolver; 
	protected Node node;
	
    public abstract <T> List<T> resolveValues(String xpathExpression, Map<String, String> variables, Class<T> clazz ) throws Exception;
    public abstract <T> T resolveSingleValue(String xpathExpression, Map<String, String> variables, Class<T> clazz  ) throws Exception;

	public XPathEvaluator(Node node, XMLNamespaceResolver namespaceResolver) {
		this.node = node;
		this.namespaceResolver = namespaceResolver;
	}
}
