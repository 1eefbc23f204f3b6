/*
 * Gives enum-keyed access to the attributes of an XML document's root element, keeping both the
 * DOM and a raw byte copy. Each constructor fills document and byteData, either by parsing stream
 * bytes or by converting an element to a document and re-serializing it. Subclasses using the
 * no-argument constructor must call setDocument before any other method. Attribute values are read
 * lazily on the first getValue and cached in mapAttributes, where an empty string is stored as
 * null.
 */
package com.lanbelor.xml.parser;

import com.lanbelor.generalpurpose.utils.filesystem.FileSystemUtil;
import com.lanbelor.xml.creation.XmlCreator;
import com.lanbelor.xml.writer.XmlDumpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML data parser manages considerable amount of data in memory. This class
 * is convenient only for data samples with legible size.
 */
public class XmlParser<A extends Enum<?>>
{    
    private Document document = null;
    private byte[] byteData;
    /**
     * Keyed by enum constant, and the constant's toString() is the attribute name read from the
     * root element.
     */
    private final Map<A, String> mapAttributes = new HashMap<A, String>();

    protected XmlParser() {
        // Sub-class constructors should invoke setDocument method from this constructor
    }
    
    protected XmlParser( InputStream in ) throws SAXException, IOException, ParserConfigurationException {
        // The whole stream is read into memory, and the bytes are kept exactly as read rather than
        // re-serialized.
        byteData = FileSystemUtil.readBytesFromStream(in);
        document = XmlCreator.createDocument(byteData);
    }
    
    protected XmlParser( Element rootElement ) throws Exception {
        document  = XmlCreator.convertDocument(rootElement);
        // byteData comes from an identity transform of the converted document, so it can differ
        // textually from any earlier form of the element.
        byteData = XmlDumpUtil.elemToByteATransformer(document.getDocumentElement());
    }
    
    /**
     * The method can be invoked in constructor or externally; 
     * if the method is invoked externally, attributes should be reloaded
     */
    protected void setDocument( Document doc ) throws Exception {
        document = doc;
        // mapAttributes is not cleared here, so values cached from the previous document stay
        // until they are set again.
        byteData = XmlDumpUtil.elemToByteATransformer(document.getDocumentElement());
    }
        
    public String getValue( A attribute ) {
        String value;
        // A null from the map means either never read or empty, so empty attributes are re-read on
        // each call. For example, x="" gives getAttribute "" and stores null, so getValue returns
        // null and reads the element again next time. A missing attribute also comes back from
        // getAttribute as "" and behaves the same way.
        if( (value = mapAttributes.get(attribute)) == null ){
            setValue(document.getDocumentElement(), attribute);
            value = mapAttributes.get(attribute);
        }
        
        return value;
    }

    private void setValue( Element element, A attribute ) {
        String attrValue = element.getAttribute(attribute.toString());
        setValue(attribute, attrValue);
    }

    public void setValue( A attribute, String value ) {
        // Empty strings are turned into null, so callers only ever see null or a non-empty value.
        // A null argument is stored as null too.
        if( value != null && value.length() == 0 ){
            mapAttributes.put(attribute, null);
        }
        else{
            mapAttributes.put(attribute, value);
        }
    }
    
    @Override
    public String toString() {
        try {
            return XmlDumpUtil.elemToString(document.getDocumentElement());
        } 
        catch (IOException e) {
            e.printStackTrace();
        }
        return "!!! XmlDumpUtil.elemToString failed !!!";
    }
    
    public byte[] byteData() {
        // Returns a copy, so callers cannot alter the stored bytes. It throws NullPointerException
        // if no constructor or setDocument call has filled byteData.
        return byteData.clone();
    }
    
    protected Set<Map.Entry<A, String>> getAttributes() {
        // A live view of the cache, holding only attributes already read through getValue or put
        // with setValue.
        return mapAttributes.entrySet();
    }
    
    protected NodeList getElementsByTagName( String namespace, Enum<?> childName ) {
        // getElementsByTagNameNS searches every descendant of the root, not just its direct
        // children, and matches on namespace URI plus local name.
        return document.getDocumentElement().getElementsByTagNameNS(namespace, childName.toString());
    }
    
    protected Element getElementByTagName( String namespace, Enum<?> childName ) {
        // item(0) yields null when nothing matches, so callers get null rather than an exception.
        return (Element) getElementsByTagName(namespace, childName).item(0);
    }
   
}
