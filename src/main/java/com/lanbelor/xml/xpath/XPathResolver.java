/*
 * Front end that builds a new Saxon or JAXP evaluator on each query for the given context node,
 * chosen by the useSaxon flag. It passes along the stored namespace resolver and variable map.
 * These fields are read at call time, so changing them only affects later calls. updateContent
 * rewrites the text of matched elements and the values of matched attributes in place through a
 * caller-supplied encoder.
 */
package com.lanbelor.xml.xpath;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.xpath.XPathExpressionException;

import net.sf.saxon.trans.XPathException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathResolver {

    private XMLNamespaceResolver namespaceResolver;

    /**
     * Defaults to false, so JAXP is used until setUseSaxon(true) is called.
     */
    private boolean useSaxon = false ;
    
    private Map<String, String> variables = null;

    public XPathResolver(XMLNamespaceResolver namespaceResolver) {
        this.namespaceResolver = namespaceResolver;
    }

    /**
     * @return the namespaceResolver
     */
    public XMLNamespaceResolver getNamespaceResolver() {
        return namespaceResolver;
    }

    /**
     * @param namespaceResolver the namespaceResolver to set
     */
    public void setNamespaceResolver(XMLNamespaceResolver namespaceResolver) {
        this.namespaceResolver = namespaceResolver;
    }
    
    public boolean isUseSaxon() {
    	return this.useSaxon;
    }
    
    /**
     * @return the variables
     */
    public Map<String, String> getVariables() {
    	return variables;
    }


    /**
     * @param variables the variables to set
     */
    public void setVariables(Map<String, String> variables ) {
        this.variables =  variables;
    }
    
    public void setUseSaxon( boolean useSaxon ) {
    	this.useSaxon = useSaxon;
    }
    
    public void updateContent( Node context, String xpathExpression, Function<String, String> encoder ) throws XPathException, XPathExpressionException {
        // Always evaluated with JAXP, regardless of useSaxon
        NodeList list = (NodeList) new JAXPXPathResolver(context, namespaceResolver).resolveSingleValue( xpathExpression, variables , NodeList.class );
    	if ( list != null ) {
    		for ( int i = 0; i < list.getLength(); ++i) {
    			Node node = list.item(i);
    			// Only elements and attributes are rewritten, and other matched nodes are left as
    			// they are. For an element, setTextContent replaces all of its children with a
    			// single text node that holds the encoded text.
    			if ( node instanceof Element ) {
    				Element elt = (Element)node ;
    				elt.setTextContent(encoder.apply(elt.getTextContent()));
    			}
    			else if( node instanceof Attr) {
    				Attr attr = (Attr)node;
    				attr.setValue(encoder.apply(attr.getValue()));
    			}
    		}
    	}    	
    }
    
    public String resolveSingleValue(Node context, String xpathExpression   ) throws Exception {
    	return resolveSingleValue(context, xpathExpression, String.class) ;
    }
    
    @SuppressWarnings("unchecked")
    public <T> T resolveSingleValue(Node context, String xpathExpression, Class<T> clazz  ) throws Exception {
        T ret = null;
    	// A null context returns null without creating an evaluator.
    	if (context != null) {
    		XPathEvaluator evaluator = useSaxon ? new SaxonXPathResolver(context, namespaceResolver) : new JAXPXPathResolver(context, namespaceResolver) ;
    		ret = evaluator.resolveSingleValue( xpathExpression, variables , clazz);
    	}
    	return ret;
    }
    
    public List<String> resolveValues(Node context, String xpathExpression   ) throws Exception {
    	return resolveValues(context, xpathExpression, String.class);
    }
    
    public <T> List<T> resolveValues(Node context, String xpathExpression, Class<T> clazz  ) throws Exception {
        // Null comes back both for a null context and for an expression that matches nothing,
        // because both back ends return null rather than an empty list.
        List<T> ret = null;
        if (context != null) {
        	XPathEvaluator evaluator = useSaxon ? new SaxonXPathResolver(context, namespaceResolver) : new JAXPXPathResolver(context, namespaceResolver) ;
    		ret = evaluator.resolveValues( xpathExpression, variables , clazz);            
        }
        return ret;
    }
}
