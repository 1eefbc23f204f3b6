/*
 * Evaluates XPath expressions against the inherited DOM node through the JAXP XPath API, using the
 * factory class from org.apache.xpath.jaxp. Both public methods compile the expression anew
 * through createExpression, which attaches the inherited namespace resolver and a variable
 * resolver backed by the caller's map. The requested Java class selects the JAXP result type.
 */
package com.lanbelor.xml.xpath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathVariableResolver;

import org.apache.xpath.jaxp.XPathFactoryImpl;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JAXPXPathResolver extends XPathEvaluator {  
	/**
	 * Maps each accepted result class to its JAXP return-type constant. It is filled once in the
	 * static block and only read afterwards.
	 */
	private static ConcurrentHashMap<Class<?>, QName> CLASS_NAME_MAPPING;
	
	static {
		CLASS_NAME_MAPPING = new ConcurrentHashMap<Class<?>, QName>();
		CLASS_NAME_MAPPING.put(String.class, XPathConstants.STRING);
		CLASS_NAME_MAPPING.put(Double.class, XPathConstants.NUMBER);
		CLASS_NAME_MAPPING.put(Boolean.class, XPathConstants.BOOLEAN);
		CLASS_NAME_MAPPING.put(Node.class, XPathConstants.NODE);
		CLASS_NAME_MAPPING.put(NodeList.class, XPathConstants.NODESET);
	}

    @Override
    public <T> T resolveSingleValue(String xpath, Map<String, String> variables, Class<T> clazz) throws XPathExpressionException  {
    	// Rejects unlisted classes before compiling, so Integer.class fails here with
    	// IllegalArgumentException. A null clazz throws NullPointerException from the map lookup.
    	if ( !CLASS_NAME_MAPPING.containsKey(clazz) ) {
    		throw new IllegalArgumentException("The provided class can not be prosssed!");
    	}
		return (T)createExpression( xpath, namespaceResolver, variables).evaluate(node, CLASS_NAME_MAPPING.get(clazz));
    }

    @Override
    public <T> List<T> resolveValues(String xpath, Map<String, String> variables, Class<T> clazz) throws XPathExpressionException {
    	if ( !clazz.equals(String.class) ) {
    		throw new IllegalArgumentException("Only String can be processed!");
    	}
        // Always evaluates as a node set and collects each node's text content, which for an
        // attribute is its value. Returns null rather than an empty list when nothing matches.
        NodeList list = (NodeList)createExpression( xpath , namespaceResolver, variables).evaluate(node, XPathConstants.NODESET);
        List<String> ret = null;        
        if ( list != null && list.getLength() > 0 ) {        
        	ret = new ArrayList<>();
            for ( int i = 0; i < list.getLength(); ++i) {
            	ret.add(list.item(i).getTextContent());
            }
        }
        return (List<T>)ret;
    }
    
    private static XPathExpression createExpression(String xpath, NamespaceContext namespaceResolver, Map<String, String> variables) throws XPathExpressionException {
        XPath xPath = XPathFactoryImpl.newInstance().newXPath();
        xPath.setNamespaceContext(namespaceResolver);
        xPath.setXPathVariableResolver(new XPathVariableResolver() {
            // Variables are matched by local name only, so a prefixed name and an unprefixed name
            // with the same local part read the same key. With no map, every variable resolves to
            // null.
            public Object resolveVariable(QName variableName) {
                Object ret = null;
                if ( variables != null ) {
                    ret = variables.get(variableName.getLocalPart());
                }
                return ret;
            }
        });
        return xPath.compile(xpath);    	
    }

	public JAXPXPathResolver(Node node, XMLNamespaceResolver namespaceResolver) {
		super(node, namespaceResolver);
	}

}
