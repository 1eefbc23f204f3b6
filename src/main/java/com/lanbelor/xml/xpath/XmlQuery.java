/*
 * Runs a single XPath query against a whole DOM document using the default JAXP factory. The
 * caller may supply a namespace context. Otherwise, prefixes are resolved from the namespace
 * declarations in scope on the document element. A returnType set beforehand decides whether a
 * typed object or a string comes back.
 */
package com.lanbelor.xml.xpath;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xml.utils.PrefixResolverDefault;
import org.w3c.dom.Document;

public class XmlQuery {

    /**
     * Null means the query returns a string. Otherwise it holds a JAXP constant such as
     * XPathConstants.NODESET.
     */
    private QName returnType = null;

    public void setReturnType(QName returnType) {
        this.returnType = returnType;
    }

    public Object doXPathQuery(Document document, String xpath) throws XPathExpressionException {
        return doXPathQuery(document, xpath, null);
    }

    public Object doXPathQuery(Document document, String xpath, NamespaceContext nc) throws XPathExpressionException {
        XPath xPath = XPathFactory.newInstance().newXPath();
        if (nc != null) {
            xPath.setNamespaceContext(nc);
        }
        else {
            // Resolve prefixes from the declarations on the document element
            final PrefixResolver resolver = new PrefixResolverDefault(document.getDocumentElement());
            // Only prefix-to-URI lookup is answered here, and both reverse lookups return null.
            xPath.setNamespaceContext(new NamespaceContext() {

                @Override
                public Iterator<String> getPrefixes(String namespaceURI) {
                    return null;
                }

                @Override
                public String getPrefix(String namespaceURI) {
                    return null;
                }

                @Override
                public String getNamespaceURI(String prefix) {
                    return resolver.getNamespaceForPrefix(prefix);
                }
            });
        }
        try {
            Object result = null;
            if (returnType != null) {
                result = xPath.evaluate(xpath, document, returnType);
            }
            else {
                // Without a return type, the two-argument evaluate converts the result to a
                // String, such as the string value of the first matched node.
                result = xPath.evaluate(xpath, document);
            }
            return result;
        }
        catch (XPathExpressionException e) {
            throw e;
        }
    }
}
