/*
 * Writes DOM documents and elements as XML through the Xerces XMLSerializer to streams, writers,
 * files, strings or Base64 text, and every overload funnels into four locked methods. A shared
 * static lock is taken with the node being written and released in a finally block, so writes from
 * all instances go through that one lock. Document variants normalize the document before writing,
 * element variants do not. The default format uses this instance's encoding, which string results
 * are also decoded with.
 */
package com.lanbelor.xml.writer;

import com.lanbelor.generalpurpose.utils.base64.Base64Util;
import com.lanbelor.generalpurpose.utils.cfg.SSysCfgImpl;
import com.lanbelor.generalpurpose.utils.thread.lock.ExclusiveQueuedLock;
import com.lanbelor.xml.reader.XmlReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Thread safe class for serializing of documents and elements.
 *
 */
public class XmlSerializer {
  /**
   * Static, so one lock is shared by every instance; each call passes the node being written to
   * lock and to unlock.
   */
  private static final ExclusiveQueuedLock LOCK = new ExclusiveQueuedLock();
  /**
   * Read from the configuration when the instance is created unless the constructor overrides it;
   * used by the default format and by serialize(Document) to decode bytes.
   */
  private String encoding= SSysCfgImpl.instance().getEncoding();
  /**
   * The reader is created on the first string or byte-array serialize and then reused by this
   * instance.
   */
  private XmlReader xml_reader = null;

  public XmlSerializer() {
  }

  public XmlSerializer( String encoding ) {
    this.encoding = encoding;
  }

  public void serialize( String xml_data, OutputStream out )
    throws IOException, SAXException, ParserConfigurationException {
    // The text is parsed as characters, so an encoding named in its declaration plays no part.
    // The default format writes the serializer's encoding.
    if( xml_reader == null )
      xml_reader = new XmlReader();
    serialize( xml_reader.read( xml_data ), out, getDefaultOutputFormat() );
  }

  public void serialize( byte[] xml_data, OutputStream out )
    throws IOException, SAXException, ParserConfigurationException {
    if( xml_reader == null )
      xml_reader = new XmlReader();
    serialize( xml_reader.read( xml_data ), out, getDefaultOutputFormat() );
  }

  public void serialize( Document document, OutputStream out )
    throws IOException {
    serialize( document, out, getDefaultOutputFormat() );
  }

  public void serialize( Element element, OutputStream out )
    throws IOException {
    serialize( element, out, getDefaultOutputFormat() );
  }
  public void serialize( Element element, OutputStream out, boolean fixUpNs )
      throws IOException {
      serialize( element, out, getDefaultOutputFormat(), fixUpNs );
  }

  public void serialize( Document document, OutputStream out,
                         OutputFormat format )
    throws IOException {
    try {
      LOCK.lock( document );
      // normalizeDocument changes the caller's DOM in place, for example by merging adjacent text
      // nodes, before it is written.
      document.normalizeDocument();
      XMLSerializer serializer = new XMLSerializer( out, format );
      serializer.serialize( document );
    }
    finally {
      LOCK.unlock( document );
    }
  }

  public void serialize( Element element, OutputStream out,
                         OutputFormat format )
    throws IOException {
      serialize( element, out, format, false );
  }
  public void serialize( Element element, OutputStream out,
                         OutputFormat format, boolean fixUpNs )
    throws IOException {
    try {
      LOCK.lock( element );
      XMLSerializer serializer = new XMLSerializer( out, format );
      // fixUpNs goes straight to setNamespaces; the overloads without it pass false, except the
      // Writer variant, which never sets it.
      serializer.setNamespaces(fixUpNs);
      serializer.serialize( element );
    }
    finally {
      LOCK.unlock( element );
    }
  }

  public void serialize( Document document, Writer writer )
    throws IOException {
    serialize( document, writer, getDefaultOutputFormat() );
  }

  public void serialize( Element element, Writer writer )
    throws IOException {
    serialize( element, writer, getDefaultOutputFormat() );
  }

  public void serialize( Document document, Writer writer,
                         OutputFormat format )
    throws IOException {
    try {
      LOCK.lock( document );
      document.normalizeDocument();
      // With a Writer, the writer, not the format, turns characters into bytes.
      XMLSerializer serializer = new XMLSerializer( writer, format );
      serializer.serialize( document );
    }
    finally {
      LOCK.unlock( document );
    }
  }

  public void serialize( Element element, Writer writer,
                         OutputFormat format )
    throws IOException {
    try {
      LOCK.lock( element );
      XMLSerializer serializer = new XMLSerializer( writer, format );
      serializer.serialize( element );
    }
    finally {
      LOCK.unlock( element );
    }
  }
  public String serialize2B64( Element elem) throws Exception {
      return serialize2B64(elem, false);
  }
  /**
   * Builds its own format instead of the default one: no indentation and none of the settings from
   * getDefaultOutputFormat, so this.encoding is not applied.
   */
  public String serialize2B64( Element elem, boolean fixUpNs) throws Exception {
    OutputFormat format = new OutputFormat();
    format.setIndenting(false);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    serialize(elem, baos, format, fixUpNs);
    return Base64Util.encodeB64(baos.toByteArray());
  }
  public String serializeDoc2B64( Document doc) throws Exception {
    // Only the document element is written, so nodes outside it, such as a comment before the
    // root, are dropped and no normalization runs.
    return serialize2B64( doc.getDocumentElement() );
  }
  /**
   * A new format on every call, so callers may change it freely. Comments are dropped, the
   * declaration is kept with version 1.0 and standalone set, and indenting is off.
   */
  public OutputFormat getDefaultOutputFormat() {
    OutputFormat format = new OutputFormat();
    format.setLineWidth( 65 );
    format.setIndenting( false );
    format.setIndent( 2 );
    format.setEncoding( encoding );
    format.setMediaType( "application/xml" );
    format.setOmitComments( true );
    format.setOmitXMLDeclaration( false );
    format.setVersion( "1.0" );
    format.setStandalone(true);
    return format;
  }

  public String serialize( Document document )  throws IOException{
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    serialize( document, os);
	// Decoded with the same encoding the default format wrote, so characters round-trip.
	String s = new String( os.toByteArray(), encoding );
	os.close();
    return s;
  }
  /**
   * Serialisiert das übergebene Dokument in die übergebene Datei
   *
   * @param document - Ein XML Dokument
   * @param f        - eine schreibbare Datei (wird gegebenenfalls angelegt)
   * @throws IOException - wenn die Datei nicht angelegt werden konnte
   */
  public void serialize( Document document, File f ) throws IOException {
    // The file is created or overwritten, and the stream is closed even when writing fails.
    OutputStream os = new FileOutputStream(f);
    try {
        serialize(document, os);
    } finally {
      if( os != null ) os.close();
    }
  }
}
