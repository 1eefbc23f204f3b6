/*
 * Applies XSLT stylesheets to DOM documents and files, writing the result to a stream, a writer, a
 * file or a new DOM document. Every overload except the indenting identity copy compiles its
 * stylesheet with the factory chosen at construction, so the choice between the platform default,
 * a named class or Saxon decides which processor runs. A new Transformer is made for each call, so
 * the methods share only the factory. The path-taking overloads turn the path into a File and
 * delegate, and the File overloads for documents pass on a stream or StreamSource. Parameters can
 * be passed only through the StreamSource overload, which sets them on the transformer before it
 * runs.
 */
package com.lanbelor.xml.transformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class XmlTransformer
{
   /**
    * Created once per instance and reused for every stylesheet this object compiles.
    */
   private TransformerFactory transformerFactory = null;

   public XmlTransformer()
   {
      this.transformerFactory = TransformerFactory.newInstance();
   }//XmlTransformer()

   public XmlTransformer(String transformerFactoryImplClassName)
   {
      // The named class is loaded through this class's class loader; if it cannot be found or
      // instantiated, newInstance throws TransformerFactoryConfigurationError, which is an Error,
      // and the constructor fails with it.
      this.transformerFactory = TransformerFactory.newInstance(transformerFactoryImplClassName,
                                                               XmlTransformer.class.getClassLoader());
   }//XmlTransformer()

   public XmlTransformer(boolean useSaxon)
   {
      if (useSaxon)
      {
         // The Saxon factory class must be on the class path, or the same configuration error is
         // thrown.
         this.transformerFactory = TransformerFactory.newInstance(
               "net.sf.saxon.TransformerFactoryImpl",
               XmlTransformer.class.getClassLoader());
      }
      else
      {
         this.transformerFactory = TransformerFactory.newInstance();
      }
   }//XmlTransformer()


   public void transform(Document xmlDocument,StreamResult objOutResult)throws TransformerConfigurationException,TransformerException
   {
      DOMSource objDomSource = new DOMSource(xmlDocument);
      // This overload builds its own default factory instead of using the field, so a named or
      // Saxon factory does not apply here. With no stylesheet, newTransformer gives an identity
      // copy, written with indentation to the given result.
      TransformerFactory objTransformFactory = TransformerFactory.newInstance();
      Transformer objTransformer = objTransformFactory.newTransformer();
      objTransformer.setOutputProperty(OutputKeys.INDENT,"yes");
      objTransformer.transform(objDomSource, objOutResult);
   }

   public void transform(Document document, String stylesheet_path, OutputStream html)
      throws FileNotFoundException, TransformerException
   {
      this.transform(document, new File(stylesheet_path), html);
   }//transform


   public void transform(Document document, File stylesheet, OutputStream html)
         throws FileNotFoundException, TransformerException
   {
      // Passing null for the parameters means none are set.
      this.transform(document, new StreamSource(stylesheet), html, null);
   }//transform()

   /**
    * Transform the DOM document
    * @param document DOM
    * @param stylesheet xsl stylesheet
    * @param html The output stream
    * @param mapParam transformation parameters (param name, param value)
    * @throws TransformerException
    */
   public void transform(Document document, StreamSource stylesheet, OutputStream html, HashMap<String,Object> mapParam)
      throws TransformerException
   {
      // The stylesheet is compiled into a new Transformer on every call.
      Transformer transformer = this.transformerFactory.newTransformer(stylesheet);
      DOMSource source        = new DOMSource(document);
      StreamResult result     = new StreamResult(html);
      //Add transformation parameters
      this._setParameter(transformer, mapParam);

      // Parameters are already set at this point, so the stylesheet's top-level xsl:param values
      // can pick them up. The output stream is written to but not closed; the caller owns it.
      transformer.transform(source, result);
   }


   /**
    *
    * @param document
    * @param stylesheet document containing xsl stylesheet
    * @param html The output stream
    * @throws TransformerException
    */
   public void transform(Document document, Document stylesheet, OutputStream html)
         throws TransformerException
   {
      // The stylesheet is compiled straight from the parsed DOM tree, without being reparsed from
      // text.
      Transformer transformer = this.transformerFactory.newTransformer(new DOMSource(stylesheet));
      DOMSource source        = new DOMSource(document);
      StreamResult result     = new StreamResult(html);
      transformer.transform(source, result);
   }//transform


    public void transform(Document document, Reader stylesheet, OutputStream html)
         throws TransformerException
   {
      Transformer transformer = this.transformerFactory.newTransformer(new StreamSource(stylesheet));
      DOMSource source        = new DOMSource(document);
      StreamResult result     = new StreamResult(html);
      transformer.transform(source, result);
   }//transform



   // -----------------------------------------------------------------------------------------------------------
   // --------------------------------  Methods for HTML output --------------------------------------------------
   // -----------------------------------------------------------------------------------------------------------

   /**
    *
    * @param document DOM document
    * @param stylesheet_path path to xslt document
    * @param html Write stream
    * @throws FileNotFoundException
    * @throws TransformerException
    */
   public void transform(Document document, String stylesheet_path, Writer html)
      throws FileNotFoundException, TransformerException
   {
      this.transform(document, new File(stylesheet_path), html);
   }//transform

   public void transform(Document document, File stylesheet_file, Writer html)
         throws FileNotFoundException, TransformerException
   {
      // The stylesheet stream is closed even when the transform throws; a failing close is
      // printed, so it never hides the transform's exception.
      FileInputStream stylesheet = new FileInputStream(stylesheet_file);
      try
      {
         // The stream goes to the InputStream overload, which wraps it in a StreamSource without a
         // system ID, so the file's location is not given to the processor as a base for relative
         // imports.
         this.transform(document, stylesheet, html);
      }
      finally
      {
         try
         {
            stylesheet.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }//transform()

   public void transform(Document document, InputStream stylesheet, Writer html)
         throws TransformerException
   {
      Transformer transformer = this.transformerFactory.newTransformer(new StreamSource(stylesheet));
      DOMSource source        = new DOMSource(document);
      StreamResult result     = new StreamResult(html);
      transformer.transform(source, result);
   }//transform()

   // --------------------------------------------------------------------------------------------------------





   public void transform(Document document, Reader stylesheet, Writer html)
         throws TransformerException
   {
      Transformer transformer = this.transformerFactory.newTransformer(new StreamSource(stylesheet));
      DOMSource source        = new DOMSource(document);
      StreamResult result     = new StreamResult(html);
      transformer.transform(source, result);
   }//transform()




   public Document transform(Document document, Document stylesheet)
         throws TransformerException
   {
      Transformer transformer = this.transformerFactory.newTransformer(new DOMSource(stylesheet));
      DOMSource source        = new DOMSource(document);
      // The DOMResult is created without a node, so the transformer creates a Document to hold the
      // output; the cast below depends on that.
      DOMResult result        = new DOMResult();
      transformer.transform(source, result);
      return (Document)result.getNode();
   }// transform()


   public void transform(File fileXml, File fileXslt, File fileXHtml)
         throws TransformerFactoryConfigurationError, TransformerException,
                IOException
   {
      Source xmlSource = new StreamSource(fileXml);
      Source xsltSource = new StreamSource(fileXslt);

      // The output file is opened, which creates or truncates it, before the stylesheet is
      // compiled, so a stylesheet error leaves it empty.
      FileOutputStream fos = new FileOutputStream(fileXHtml);

      try
      {
         // Create a transformer for the stylesheet.
         Transformer transformer = this.transformerFactory.newTransformer(xsltSource);

         // Transform the source XML to the output file.
         transformer.transform(xmlSource, new StreamResult(fos));
      }
      finally
      {
         // Closing in finally releases the file handle even when compiling or transforming throws.
         fos.close();
      }
   }//transform()


   private void _setParameter(Transformer transformer,HashMap<String,Object> mapParam)
   {
      // Returns without doing anything when there is no transformer or no parameters. Null values
      // are skipped below, so a key mapped to null leaves that xsl:param at the stylesheet's
      // default.
      if ((transformer == null) || (mapParam == null) || (mapParam.size() <= 0))
      {
         return;
      }

      for (String mapKey : mapParam.keySet())
      {
         Object val = mapParam.get(mapKey);
         if (val != null)
            transformer.setParameter(mapKey,val);
      }
   }
}//class.XmlTransformer
