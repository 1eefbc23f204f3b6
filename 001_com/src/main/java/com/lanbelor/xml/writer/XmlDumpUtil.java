/*
 * Turns DOM elements and documents into bytes or strings, mainly for dumping them as text. The
 * byte methods serialize with XmlSerializer, whose default format encodes in the configured system
 * encoding, and the string methods decode with that same encoding. elemToByteATransformer produces
 * the same kind of bytes through a JAXP identity transform.
 */
package com.lanbelor.xml.writer;

import com.lanbelor.generalpurpose.utils.cfg.SSysCfgImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlDumpUtil 
{
    public static String elemToString( Element elem ) throws IOException {
        // Decodes with the configured encoding, which the serializer wrote.
        return new String(XmlDumpUtil.elemToByteA(elem), SSysCfgImpl.instance().getEncoding());
    }

    public static byte[] elemToByteA( Element elem ) throws IOException {
        // A null element yields the literal text "null", encoded with the platform default
        // charset, instead of throwing. This lets toString-style callers always print something.
        if(elem == null) return "null".getBytes();
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XmlSerializer().serialize(elem, out);
        
        return out.toByteArray();
    }
    
    /**
     * Serializes the element with an identity JAXP transformer
     * instead of XmlSerializer.
     */
    public static byte[] elemToByteATransformer( Element elem ) throws Exception {
        if(elem == null) return "null".getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Source source = new DOMSource(elem); 
        Result result = new StreamResult(out); 

        // Create a transformer object
        Transformer xformer = TransformerFactory.newInstance().newTransformer();
        // run transform with source and result
        xformer.transform(source, result);
        
        return out.toByteArray();
    }
    
    public static String xmlToString( Document doc ) throws IOException {
        return new String(XmlDumpUtil.xmlToByteA(doc), SSysCfgImpl.instance().getEncoding());
    }

    public static byte[] xmlToByteA( Document doc ) throws IOException {
        // A null document yields the placeholder "NULL-XML", which differs from the "null" used
        // for elements.
        if(doc == null) return "NULL-XML".getBytes();
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        // Serializing a Document through XmlSerializer normalizes it in place first, so the
        // caller's DOM may change.
        new XmlSerializer().serialize(doc, out);
        
        return out.toByteArray();
    }
}
