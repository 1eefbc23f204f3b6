/*
 * Evaluates XPath against the inherited DOM node with Saxon's sxpath evaluator and returns each
 * result item converted to a Java object. Each call builds a fresh evaluator and declares one
 * variable per map entry before compiling. It then binds each variable as a string value in the
 * dynamic context. resolveSingleValue takes the first element of resolveValues.
 */
package com.lanbelor.xml.xpath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.transform.dom.DOMSource;

import net.sf.saxon.om.Item;
import net.sf.saxon.sxpath.XPathDynamicContext;
import net.sf.saxon.sxpath.XPathExpression;
import net.sf.saxon.sxpath.XPathVariable;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.StringValue;
import net.sf.saxon.value.Value;

import org.apache.xerces.dom.DeferredTextImpl;
import org.w3c.dom.Node;

public class SaxonXPathResolver extends XPathEvaluator {
    
    @Override
    public <T> T resolveSingleValue(String xpathExpression, Map<String, String> variables, Class<T> clazz) throws XPathException  {
        List<T> list = resolveValues(xpathExpression, variables, clazz );
        T ret = null;
        if ( list != null  ) {
        	// resolveValues returns null rather than an empty list when nothing matches, so a
        	// non-null list always has an element at index 0.
        	ret = list.get(0);
        }
        return ret;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> resolveValues(String xpath, Map<String, String> variables, Class<T> clazz) throws XPathException {
        net.sf.saxon.sxpath.XPathEvaluator xPathEvaluator = new net.sf.saxon.sxpath.XPathEvaluator();
        xPathEvaluator.setNamespaceResolver(namespaceResolver);
        // Pairs each declared variable slot with its string value. Declaration has to come before
        // createExpression so that the compiled expression can refer to the names.
        ConcurrentHashMap<XPathVariable,String> xpathVariables = new ConcurrentHashMap<>(); 
        if ( variables != null ) {
            for (String key : variables.keySet()) {
                xpathVariables.put(xPathEvaluator.getStaticContext().declareVariable(null,key),  variables.get(key));
            }
        }
        XPathExpression expression = xPathEvaluator.createExpression(xpath);        
        XPathDynamicContext dynamicContext = expression.createDynamicContext(null);
        if ( variables != null ) {
	        for (XPathVariable key : xpathVariables.keySet()) {
	            String val = xpathVariables.get(key);
	            dynamicContext.setVariable(key, new StringValue(val));
	        }
        }
        // Wrapping the node in a DOMSource lets Saxon use the existing DOM node as the context
        // item.
        dynamicContext.setContextNode(new DOMSource(this.node));        
        List<? extends Item> items = expression.evaluate(dynamicContext);
        List<T> ret = null;
        if ( items != null && items.size() > 0 ) {
        	ret = new ArrayList<>();
        	for (Item item : items) {
        		Object value = Value.convertToJava(item);
        		// Text nodes are returned as their content
        		if ( value instanceof DeferredTextImpl) {
        			value = ((DeferredTextImpl)value).getTextContent();
        		}
        		// clazz plays no part in the conversion. Each element has whatever type
        		// convertToJava produced, except that deferred text nodes are replaced by their
        		// string content.
        		ret.add((T)value);
        	}
        }
        return ret;
    }

	public SaxonXPathResolver(Node node, XMLNamespaceResolver namespaceResolver) {
		super(node, namespaceResolver);
	}

}
