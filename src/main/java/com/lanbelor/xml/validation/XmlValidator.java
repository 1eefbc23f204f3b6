package com.lanbelor.xml.validation;

import com.lanbelor.xml.exception.XmlSchemaException;
import com.lanbelor.xml.exception.XmlValidationException;
import com.lanbelor.xml.reader.XmlReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Validates DOM content against W3C XML Schemas. Schema loading problems become XmlSchemaException
 * and invalid content becomes XmlValidationException. A new SchemaFactory and Schema are built on
 * every call.
 */
public class XmlValidator
{

   public void validate(Document document, String schema_path)
      throws FileNotFoundException, XmlSchemaException, XmlValidationException
   {
      validate(document, new File(schema_path));
   }//validate()



   public void validate(Document document, File schema_file)
      throws FileNotFoundException, XmlSchemaException, XmlValidationException
   {
      // The schema stream is closed whether validation passes or throws; a failure to close is
      // printed, not thrown.
      FileInputStream schemaInputStream = new FileInputStream(schema_file);
       try
      {
           validate(document, schemaInputStream);
      }
       finally
      {
           if (schemaInputStream != null)
         {
               try
            {
                  schemaInputStream.close();
               }
               catch (IOException e)
            {
                  e.printStackTrace();
               }
           }
       }
   }//validate()


   public void validate(Document document, InputStream schema_stream)
      throws XmlSchemaException, XmlValidationException
   {
      this.validate(document,new InputStream[] {schema_stream});
   }//validate()




   /**
    *
    * @param document
    * @param schemas
    * @throws FileNotFoundException
    * @throws SAXException
    * @throws IOException
    * @throws XmlSchemaException
    * @throws ParserConfigurationException
    * @throws XmlValidationException
    */
    public void validate(Element document, File[] schemas)
      throws XmlSchemaException, XmlValidationException, FileNotFoundException, SAXException, IOException, ParserConfigurationException
   {
       // All schema files are opened in array order before validation starts.
       InputStream[] objSchemaStreams   = new InputStream[schemas.length];
       try
       {
           //Create input streams to xml schema
           for(int i=0; i < schemas.length; i++)
           {
               objSchemaStreams[i]      = new FileInputStream(schemas[i]);
           }
           validate(document, objSchemaStreams);
       }
       finally
       {
           if (objSchemaStreams != null)
           {
                try
                {
                    for (InputStream objSchStrm: objSchemaStreams)
                    {
                        if (objSchStrm != null)
                        {
                            objSchStrm.close();
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
       }
   }//validate



   /**
    *
    * @param file
    * @param schema_stream
    * @throws FileNotFoundException
    * @throws SAXException
    * @throws IOException
    * @throws XmlSchemaException
    * @throws ParserConfigurationException
    * @throws XmlValidationException
    */
   public void validate(File file, InputStream schema_stream)
      throws XmlSchemaException, XmlValidationException, FileNotFoundException, SAXException, IOException, ParserConfigurationException
   {
      // The file is parsed by a fresh XmlReader, which closes the file stream; schema_stream is
      // left open for the caller.
      Document document = (new XmlReader()).read(file);
      this.validate(document,new InputStream[] {schema_stream});
   }//validate()



   /**
    *
    * @param document
    * @param schema_streams
    * @throws XmlSchemaException
    * @throws XmlValidationException
    */
   public void validate(Document document, InputStream[] schema_streams)
      throws XmlSchemaException, XmlValidationException
   {
      // create a SchemaFactory capable of understanding WXS schemas
      SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

      // load a WXS schema, represented by a Schema instance
      Schema schema = null;
      StreamSource[] sources = new StreamSource[schema_streams.length];
      for(int i=0; i < schema_streams.length; i++)
      {
         sources[i] = new StreamSource(schema_streams[i]);
      }
      try
      {
         // All sources are combined into a single Schema, so a document may use elements from any
         // of them.
         schema = factory.newSchema(sources);
      }
      catch (SAXException e)
      {
         throw new XmlSchemaException("Xml schema can not be load! "+ e.getMessage());
      }

      // create a Validator instance, which can be used to validate an instance document
      Validator validator = schema.newValidator();
      // validate the DOM tree
      try
      {
         // Only the message is carried into the thrown exception, not the original cause; an
         // IOException here is reported as a schema problem.
         validator.validate(new DOMSource(document));
      }
      catch(IOException e)
      {
         throw new XmlSchemaException(e.getMessage());
      }
      catch(SAXException e)
      {
         throw new XmlValidationException("Warning xml is not valid! "+ e.getMessage());
      }
   }//validate()



   /**
    * Same steps as the Document overload, but only the subtree rooted at this element is
    * validated.
    */
   public void validate(Element document, InputStream[] schema_streams)
      throws XmlSchemaException, XmlValidationException
   {
      // create a SchemaFactory capable of understanding WXS schemas
      SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

      // load a WXS schema, represented by a Schema instance
      Schema schema = null;
      StreamSource[] sources = new StreamSource[schema_streams.length];
      for(int i=0; i < schema_streams.length; i++)
      {
         sources[i] = new StreamSource(schema_streams[i]);
      }
      try
      {
         schema = factory.newSchema(sources);
      }
      catch (SAXException e)
      {
         throw new XmlSchemaException("Xml schema can not be load! "+ e.getMessage());
      }

      // create a Validator instance, which can be used to validate an instance document
      Validator validator = schema.newValidator();
      // validate the DOM tree
      try
      {
         validator.validate(new DOMSource(document));
      }
      catch(IOException e)
      {
         throw new XmlSchemaException(e.getMessage());
      }
      catch(SAXException e)
      {
         throw new XmlValidationException("Warning xml is not valid! "+ e.getMessage());
      }
   }//validate()

}//class.XmlValidator
