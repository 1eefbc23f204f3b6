/*
 * Writes DOM documents and elements as XML, to streams, writers, strings, files or Base64 text,
 * using the JDK's internal Xerces XMLSerializer. Most overloads funnel into the four (node, sink,
 * OutputFormat) methods and pass getDefaultOutputFormat(), which carries the instance's encoding.
 * String and byte[] input is first parsed into a Document by an XmlReader created on first use.
 * Document overloads normalize the document in place before writing it, while Element overloads
 * write the element as it stands.
 */
package com.lanbelor.xml.writer;

import com.lanbelor.generalpurpose.utils.base64.Base64Util;
import com.lanbelor.generalpurpose.utils.cfg.SSysCfgImpl;
import com.lanbelor.xml.reader.XmlReader;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlSerializer 
{
    /**
     * Read from the system configuration when the instance is created, so later configuration
     * changes do not reach existing instances. The same value sets the output encoding and decodes
     * bytes in serialize(Document).
     */
    private String             encoding = SSysCfgImpl.instance().getEncoding();
    private XmlReader xml_reader = null;
    
    public XmlSerializer()
    {
    }
    
    public XmlSerializer( String encoding )
    {
        this.encoding = encoding;  
    }
    
    public void serialize( String xml_data, OutputStream out ) throws IOException, SAXException, ParserConfigurationException {
        // The text is parsed as characters, so an encoding declared inside xml_data plays no part.
        if (xml_reader == null) {
            xml_reader = new com.lanbelor.xml.reader.XmlReader();
        }
        // The parsed Document then follows the Document path, including in-place normalization,
        // with the default format.
        this.serialize(xml_reader.read(xml_data), out, this.getDefaultOutputFormat());
    }
    
    public void serialize( byte[] xml_data, OutputStream out ) throws IOException, SAXException, ParserConfigurationException {
        // Created on first use and reused by later string and byte-array calls on this instance.
        if (xml_reader == null) {
            xml_reader = new com.lanbelor.xml.reader.XmlReader();
        }
        this.serialize(xml_reader.read(xml_data), out, this.getDefaultOutputFormat());
    }

    
    public void serialize( Document  document, OutputStream out ) throws IOException
    {
        this.serialize(document,out,this.getDefaultOutputFormat());
    }
  
    public void serialize( Element   element,  OutputStream out ) throws IOException
    {
        this.serialize(element,out,this.getDefaultOutputFormat());
    }
  
    public void serialize( Document  document, OutputStream out, OutputFormat format ) throws IOException
    {
        // normalizeDocument() changes the caller's document itself, for example by merging
        // adjacent text nodes, before anything is written.
        document.normalizeDocument(); // "Performs the normalization of the Document as specified by normalization described under the documentation for the Document interface and interface Node."
        XMLSerializer serializer = new XMLSerializer (out, format);
        serializer.serialize(document); 
    }
    
    public void serialize( Element   element,  OutputStream out, OutputFormat format ) throws IOException
    {
        // No normalization happens on the Element path, so the element's DOM is written exactly as
        // it is.
        XMLSerializer serializer = new XMLSerializer (out, format);
        serializer.serialize(element);
    }
    
    public void serialize( Document   document, Writer writer ) throws IOException
    {
        this.serialize(document, writer, this.getDefaultOutputFormat());
    }
    
    public void serialize( Element   element, Writer writer ) throws IOException
    {
        this.serialize(element, writer, this.getDefaultOutputFormat());
    }
    
    public void serialize( Document   document, Writer writer, OutputFormat format ) throws IOException
    {
        document.normalizeDocument(); // "Performs the normalization of the Document as specified by normalization described under the documentation for the Document interface and interface Node."
        XMLSerializer serializer = new XMLSerializer (writer, format);
        serializer.serialize(document); 
    }
    
    public void serialize( Element element, Writer writer, OutputFormat format ) throws IOException
    {
        XMLSerializer serializer = new XMLSerializer(writer, format);
        serializer.serialize(element);
    }
    
    public String serialize2B64( Element elem ) throws Exception
    {
        // A fresh OutputFormat is used instead of getDefaultOutputFormat(), so this instance's
        // encoding, comment omission and declaration settings do not apply here; only indenting is
        // set.
        OutputFormat format = new OutputFormat();
        format.setIndenting(false);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        this.serialize(elem, baos, format);
        // The raw serialized bytes are Base64-encoded, so the text carries whatever byte encoding
        // the format produced.
        return Base64Util.encodeB64(baos.toByteArray());
    }
    
    public OutputFormat getDefaultOutputFormat()
    {
      OutputFormat format = new OutputFormat();
      
      format.setLineWidth(65);
      format.setIndenting(false); 
      format.setIndent(2);    
      // The encoding is both named in the XML declaration and used to turn characters into bytes.
      format.setEncoding(this.encoding);  
      format.setMediaType("application/xml");  
      // Comments in the DOM are dropped from the output. The XML declaration is always written,
      // with version 1.0 and standalone set.
      format.setOmitComments(true); 
      format.setOmitXMLDeclaration(false);
      format.setVersion("1.0");
      format.setStandalone(true);   
      
      return format;
    }
    
    public String serialize( Document document )
            throws IOException
    {
        ByteArrayOutputStream os       = new ByteArrayOutputStream();
        String                     s;
        
        this.serialize(document,os);
        
        // Decoded with the same encoding the default format wrote, so the string matches the
        // serialized characters.
        s = new String(os.toByteArray(),this.encoding);
        os.close();
        
        return(s);
    }
    
    /**
     * Writes the serialized document to the given file.
     */
    public void serialize( Document document, File f ) throws IOException
    {
        // FileOutputStream creates the file or truncates an existing one. The finally block closes
        // it even when serialization throws.
        OutputStream os = new FileOutputStream(f);
        
        try{
            this.serialize(document,os);
        }
        finally{
            if( os != null )
            {
                os.close();
            }
        }
    }
}
