/*
 * Holds prefix-to-URI mappings and answers namespace lookups for both JAXP, through
 * NamespaceContext, and Saxon, through NamespaceResolver, so one instance can be given to either
 * evaluator. Forward lookups read the map directly, and reverse lookups scan its entries.
 */
package com.lanbelor.xml.xpath;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.NamespaceContext;

import net.sf.saxon.om.NamespaceResolver;

public class XMLNamespaceResolver extends ConcurrentHashMap<String, String> implements NamespaceResolver, NamespaceContext {
    private static final long serialVersionUID = -2670167829446442865L;

    public XMLNamespaceResolver() {
        super();
    }
    
    public XMLNamespaceResolver(Map<String, String> t) {
        super(t);
    }

    /*
     *   (non-Javadoc)
     * @see javax.xml.namespace.NamespaceContext#getNamespaceURI(java.lang.String)
     */
    @Override
    public String getNamespaceURI(String prefix) {
        return get(prefix);
    }

    /*
     *   (non-Javadoc)
     * @see javax.xml.namespace.NamespaceContext#getPrefix(java.lang.String)
     */
    @Override
    public String getPrefix(String namespaceURI) {
        // Scans all entries. When several prefixes share the URI, any one of them may be returned,
        // and null is returned if none matches. A null namespaceURI throws NullPointerException at
        // equals.
        return entrySet().stream().filter(x -> namespaceURI.equals(x.getValue())).map(x -> x.getKey()).findAny().orElse(null);
    }

    /*
     *   (non-Javadoc)
     * @see javax.xml.namespace.NamespaceContext#getPrefixes(java.lang.String)
     */
    @Override
    public Iterator<String> getPrefixes(String namespaceURI) {
        return entrySet().stream().filter(x -> namespaceURI.equals(x.getValue())).map(x -> x.getKey()).iterator();
    }

    /**
     * useDefault is ignored, and the answer is the plain map lookup, the same as getNamespaceURI.
     */
    public String getURIForPrefix(String prefix, boolean useDefault) {
        return get(prefix);
    }

	public Iterator<String> iteratePrefixes() {
		return keySet().iterator();
	}
    
}
