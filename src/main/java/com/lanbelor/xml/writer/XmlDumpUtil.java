/*
 * Turns DOM elements, documents and nodes into bytes or strings for dumps. It uses either
 * XmlSerializer with its default format or a plain JAXP identity Transformer. Most methods map
 * null input to a marker instead of failing, and the marker differs per method: "null", "NULL-XML"
 * or a null array.
 */
package com.lanbelor.xml.writer;

import com.lanbelor.generalpurpose.utils.cfg.SSysCfgImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlDumpUtil {
  /**
   * A null element yields the string "null" rather than an exception.
   */
  public static String elemToString(Element elem) throws IOException {
    // Decodes with the configured encoding, which the serializer wrote.
    return new String(elemToByteA(elem), SSysCfgImpl.instance().getEncoding());
  }

  public static byte[] elemToByteA(Element elem) throws IOException {
    if (elem==null){
      // Encoded with the platform default charset, unlike the configured encoding used for real
      // output.
      return "null".getBytes();
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XmlSerializer().serialize(elem, out);
    return out.toByteArray();
  }
  /**
   * A null element yields the bytes of "null". The factory's defaults decide the encoding and the
   * XML declaration, since no output property is set.
   */
  public static byte[] elemToByteATransformer(Element elem) throws Exception {
	  byte[] ret = "null".getBytes();
	  if (elem!=null) {
		  ByteArrayOutputStream out = new ByteArrayOutputStream();
		  Source source = new DOMSource(elem);
		  Result result = new StreamResult(out);
		  Transformer xformer = TransformerFactory.newInstance().newTransformer();
		  xformer.transform(source, result);
		  ret = out.toByteArray();
	  }
	  return ret;
  }
  public static byte[] elemToByteATransformer(Element elem, boolean omitXmlDeclaration) throws Exception {
	  // Stays null for a null element, unlike the one-argument variant.
	  byte[] ret = null;
	  if (elem!=null) {
		  ByteArrayOutputStream out = new ByteArrayOutputStream();
		  DOMSource source = new DOMSource(elem);
		  StreamResult result = new StreamResult(out);
		  Transformer xformer = TransformerFactory.newInstance().newTransformer();
	      if (omitXmlDeclaration){
	    	  xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	      }else {
	    	  xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
	      }
	      xformer.transform(source, result);
		  ret = out.toByteArray();
	  }
	  return ret;
  }
  public static String xmlToString(Document doc) throws IOException {
    return new String(xmlToByteA(doc), SSysCfgImpl.instance().getEncoding());
  }

  public static byte[] xmlToByteA(Document doc) throws IOException {
    if (doc==null){
      // Marker bytes in the platform default charset for a null document.
      return "NULL-XML".getBytes();
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XmlSerializer().serialize(doc, out);
    return out.toByteArray();
  }

  /**
   * Returns the XML Representation of a Node
   * 
   * @param node Node
   * @return String
   * @throws TransformerException
   */
  public static String xmlToString( Node node ) throws TransformerException {
    // Returns indented text without an XML declaration; writing to a StringWriter means no byte
    // encoding step takes place.
    StringWriter sw = new StringWriter();
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
    t.setOutputProperty( OutputKeys.INDENT, "yes" );
    t.transform( new DOMSource( node ), new StreamResult( sw ) );
    return sw.toString();
  }
}
