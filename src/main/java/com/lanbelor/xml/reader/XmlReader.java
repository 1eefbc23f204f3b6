/*
 * Parses XML from strings, files, byte arrays and streams into DOM documents, copies a DOM element
 * into a document of its own, and pulls a Base64-encoded PDF out of a parsed document. All parsing
 * goes through one namespace-aware DocumentBuilder held by the instance. The constructors try to
 * build it, and the string, stream and element reads build it on first use if it is still null.
 * File and byte-array reads hand off to the stream read, which closes the stream whatever the
 * outcome. readPdf parses when needed and then searches the tree for the encoded payload.
 */
package com.lanbelor.xml.reader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Only the builder holds state, and it is transient, so a deserialized reader rebuilds its parser
 * on the next read that checks for null.
 */
public class XmlReader implements Serializable
{
   /**Added For Serialization*/
   private static final long serialVersionUID = -610064510572502275L;

   //Small test run!
   public static void main (String[] args) throws Exception
   {
      // The relative path is resolved against the working directory, and the parsed document is
      // discarded.
      new XmlReader().read(new File("PIXManager.xml"));
   }


   /**
    * Stays null if building it failed in a constructor, and is not serialized; the read methods
    * that take a string, a stream or an element build it again on first use.
    */
   private transient DocumentBuilder builder = null;

   public XmlReader()
   {
      try
      {
         this.builder = this.getDocumentBuilder();
      }
      catch (ParserConfigurationException e)
      {
         // A failure is only printed and leaves builder null; newDocument has no null check of its
         // own, so it needs a builder built here or by an earlier read.
         e.printStackTrace();
      }
   }//XmlReader()

   public XmlReader(String factoryClassName)
   {
      try
      {
         // The named factory class is loaded through this class's class loader.
         this.builder = this.getDocumentBuilder(factoryClassName);
      }
      catch (ParserConfigurationException e)
      {
         e.printStackTrace();
      }
   }//XmlReader()

   public Document newDocument()
   {
      return this.builder.newDocument();
   }//newDocument()

   public Document read(String xml) throws ParserConfigurationException, SAXException, IOException
   {
      // The string is read as characters, so an encoding named in its declaration plays no part.
      if (this.builder == null)
      {
         this.builder = this.getDocumentBuilder();
      }
      return this.builder.parse(new InputSource(new StringReader(xml)));
   }//read()

   public Document read(File file) throws FileNotFoundException, SAXException, IOException, ParserConfigurationException
   {
      // The stream opened here is closed by the stream read in its finally block, including when
      // parsing fails.
      return this.read(new FileInputStream(file));
   }//read()

   public Document read(byte[] xml_data) throws SAXException, IOException, ParserConfigurationException
   {
      return this.read(new ByteArrayInputStream(xml_data));
   }//read()

   public Document read(InputStream stream) throws ParserConfigurationException, SAXException, IOException
   {
      Document document = null;
      try
      {
         if (this.builder == null)
         {
            this.builder = this.getDocumentBuilder();
         }
         document = this.builder.parse(stream);
      }
      catch(Throwable th)
      {
         System.err.println("Error reading XML document :\n");
         //dump the document in error
         ByteArrayOutputStream o = new ByteArrayOutputStream();
         // Copies whatever the parser left unread in the stream to stderr, decoded with the
         // platform charset; bytes the parser already consumed are not part of the dump.
         XmlReader.copyInOut(stream,o);
         System.err.println(new String(o.toByteArray()));

         // Checked exceptions are rethrown unchanged; anything else, including runtime exceptions
         // and errors, becomes an IOException that carries only the original message, not the
         // original as its cause.
         if (th instanceof ParserConfigurationException)
         {
            throw (ParserConfigurationException)th;
         }
         else
         if (th instanceof SAXException)
         {
            throw (SAXException)th;
         }
         else
         if (th instanceof IOException)
         {
            throw (IOException)th;
         }
         else
         {
            throw new IOException(th.getMessage());
         }
      }
      finally
      {
         if (stream != null)
         {
            // This runs after the dump in the catch block, so the dump can still read the stream;
            // the caller's stream is closed on success as well.
            stream.close();
         }
      }
      return document;
   }//read()

   public Document read(Element element) throws ParserConfigurationException
   {
      Document document = null;
      if (this.builder == null)
      {
         this.builder = this.getDocumentBuilder();
      }
      document = this.builder.newDocument();
      // With deep set to true, the element and its whole subtree are copied into the new document,
      // and the passed element and its own document are left as they were.
      Node imported_element = document.importNode(element, true);
      // The copy becomes the document element, so each call yields a new document with that one
      // root.
      document.appendChild(imported_element);
      return document;
   }//read()

   /**
    * Reads style sheet href url if exists and returns it's value. Removes first child node it actually starts with stylesheet.
    * @param doc
    * @param andRemove whether or not to remove stylesheet from document
    * @return href value
    */
   public static String extractStyleSheetUrl(Document doc,boolean andRemove)
   {
      String styleUrl = null;
      Node  n     = doc.getFirstChild();
      // For an xml-stylesheet processing instruction the node name is its target and the value is
      // its data text. Only the document's first child is checked, so an instruction placed after
      // a comment or after the root gives null.
      if (n.getNodeName().indexOf("stylesheet") != -1)
      {
         String nodeVal = n.getNodeValue();
         // The +6 skips the four letters of href plus the equals sign and the opening quote, and
         // length-1 drops the closing quote: for data type="text/xsl" href="view.xsl" the result
         // is view.xsl. The data must therefore end with the href value's closing quote.
         styleUrl  = nodeVal.substring(nodeVal.indexOf("href")+6,nodeVal.length()-1);
         if (andRemove)
            doc.removeChild(n);
      }
      return styleUrl;
   }


   // --------------------------- PDF Reading ---------------------------------------------------------

   public byte[] readPdf(InputStream in) throws SAXException, IOException, ParserConfigurationException
   {
      Document doc = this.read(in);
      return _extractPdf(doc);
   }

   public byte[] readPdf(Document doc) throws IOException
   {
      return _extractPdf(doc);
   }

   private static byte[] _extractPdf(Document doc) throws IOException
   {

      // Normalizing merges adjacent text nodes below the root, so the Base64 payload read later is
      // one node's value rather than split across several.
      doc.getDocumentElement().normalize();
      NodeList nonXml_Lst = doc.getElementsByTagName("nonXMLBody");
       for (int i = 0; i < nonXml_Lst.getLength(); i++)
       {
         Element el  = (Element)nonXml_Lst.item(i);
         System.out.println("XmlReader.extractPdf: Element: "+el);
         // The text search spans the whole document, not just the current nonXMLBody element, so
         // the result is the first text element anywhere with a PDF media type and B64
         // representation, provided at least one nonXMLBody exists.
         NodeList text_Lst = doc.getElementsByTagName("text");
         for (int ii = 0; ii < text_Lst.getLength(); ii++)
         {
            Element text_El  = (Element)text_Lst.item(ii);
            String  mediaType= text_El.getAttribute("mediaType");
            String  rep      = text_El.getAttribute("representation");
            System.out.println("XmlReader.extractPdf: Element-mediaType: "+mediaType);
            System.out.println("XmlReader.extractPdf: Element-representation: "+rep);
            if (mediaType.equals("application/pdf")&& rep.equals("B64"))
            {
               // A matching element with no child ends the search with null instead of moving on
               // to later matches.
               if (text_El.getFirstChild() == null)
                  return null;
               // Only spaces are stripped before decoding; line breaks inside the text reach the
               // decoder as they are.
               String base64Strg = text_El.getFirstChild().getNodeValue().replaceAll(" ","");
               System.out.println("XmlReader.extractPdf: base64Strg= "+base64Strg);
               byte[] dec_buf = Base64.decodeBase64(base64Strg);
               return dec_buf;
            }
         }
      }

      // Also reached when there is no nonXMLBody element or no text element matches.
      return null;
   }

   // --------------------------- End PDF Reading ---------------------------------------------------------


   private DocumentBuilder getDocumentBuilder()
      throws ParserConfigurationException
   {
      return this.getDocumentBuilder(null);
   }//getDocumentBuilder()

   private DocumentBuilder getDocumentBuilder(String factoryName)
      throws ParserConfigurationException
   {
      DocumentBuilderFactory factory = null;
      if (factoryName != null)
      {
         factory = DocumentBuilderFactory.newInstance(factoryName, this.getClass().getClassLoader());
      }
      else
      {
         factory = DocumentBuilderFactory.newInstance();
      }
      factory.setNamespaceAware(true);
      //Do not resolve external entities or load external DTDs
      setFeatureQuietly(factory, "http://xml.org/sax/features/external-general-entities", false);
      setFeatureQuietly(factory, "http://xml.org/sax/features/external-parameter-entities", false);
      setFeatureQuietly(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // The features above are optional: a parser that does not know one skips it, and the builder
      // is still created.
      return factory.newDocumentBuilder();
   }//getDocumentBuilder()

   private static void setFeatureQuietly(DocumentBuilderFactory factory, String name, boolean value)
   {
      try
      {
         // A parser that does not recognise the feature name throws here; the exception is
         // swallowed, so the remaining settings are still applied.
         factory.setFeature(name, value);
      }
      catch (ParserConfigurationException e)
      {
         //feature not supported by this parser
      }
   }//setFeatureQuietly()


   public static void copyInOut(InputStream in, OutputStream out) throws IOException
   {
     // Copies in 2048-byte chunks until read returns -1; neither stream is flushed or closed here,
     // so the caller owns both.
     byte[] b = new byte[2048];
     int readL = 0;
     while((readL = in.read(b)) != -1)
     {
       out.write(b, 0, readL);
     }
   }//copyInOut()

}//class XmlReader
