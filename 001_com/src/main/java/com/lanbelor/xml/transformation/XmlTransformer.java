/*
 * Runs XSLT transformations of DOM documents through JAXP, writing the result to byte streams,
 * character writers or a new DOM. Overloads that take a path or File open the stylesheet as a
 * FileInputStream, hand it to the InputStream overload and close it afterwards. Each transform
 * call asks TransformerFactory.newInstance() for a fresh factory and compiles the stylesheet
 * again. The factory class comes from the JVM-wide javax.xml.transform.TransformerFactory system
 * property: the constructor sets it to Saxon, and the transformWithSaxon helpers set it and put
 * the old value back around each call. readDocument parses files into DOM documents with external
 * entity resolution turned off.
 */
package com.lanbelor.xml.transformation;

import java.io.ByteArrayOutputStream;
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
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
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
    public XmlTransformer()
    {
        // The property set below is global to the JVM, so once any XmlTransformer is built, every
        // later TransformerFactory.newInstance() in the process resolves to Saxon, including calls
        // outside this class. If Saxon is not on the classpath, those calls fail with
        // TransformerFactoryConfigurationError.
        super();
        // manually specify the saxon transformer factory
        System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");
    }
    
    public void transform( Document document, String stylesheet_path, OutputStream html ) throws FileNotFoundException, TransformerException
    {      
        this.transform(document, new File(stylesheet_path), html);        
    }
    
    public void transform( Document document, File stylesheet_file, OutputStream html ) throws FileNotFoundException, TransformerException
    {
        // A missing file throws FileNotFoundException here, before the try, so there is nothing to
        // close. Once the stream is open, the finally closes it even when the transform throws. A
        // failed close is only printed and never replaces the transform's exception.
        FileInputStream stylesheetInputStream = new FileInputStream(stylesheet_file);
        
        try {
            this.transform(document, stylesheetInputStream, html);
        } finally {
            if( stylesheetInputStream != null )
                try {
                    stylesheetInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    
    public void transform( Document document, InputStream stylesheet, OutputStream html ) throws TransformerException
    {
        // Passing null for the parameter map makes _setParameter skip, so no stylesheet parameters
        // are set.
        this.transform( document, stylesheet, html, null );
    }
    
    public void transform( Document document, InputStream stylesheet, OutputStream html, HashMap<String,Object> mapParam ) throws TransformerException 
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(stylesheet));
        
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(html);
        
        // Parameters have to be set on the Transformer before transform() runs. This is the only
        // overload that forwards a parameter map, so the others always run the stylesheet with its
        // own defaults.
        this._setParameter(transformer, mapParam);
        
        transformer.transform(source, result); 
    }
    
    public void transform( Document document, Document stylesheet, OutputStream html ) throws TransformerException 
    {
        // The stylesheet is read from an already built DOM rather than from a stream.
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new DOMSource(stylesheet));
        
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(html);
        
        transformer.transform(source, result);
    }
    
    public void transform( Document document, Reader stylesheet, OutputStream html ) throws TransformerException 
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(stylesheet)); 
        
        DOMSource source = new DOMSource(document); 
        StreamResult result = new StreamResult(html); 
        
        transformer.transform(source, result); 
    }
    
    public void transform( Document document, String stylesheet_path, Writer html ) throws FileNotFoundException, TransformerException
    {        
        // Mirrors the OutputStream path overload, with character output going to the Writer.
        this.transform(document, new File(stylesheet_path), html);   
    }
    
    public void transform( Document document, File stylesheet_file, Writer html ) throws FileNotFoundException, TransformerException
    {
        FileInputStream stylesheetInputStream = new FileInputStream(stylesheet_file);
        try {
            // Delegates to the InputStream/Writer overload, which compiles the stylesheet and
            // writes through a StreamResult wrapping the writer.
            this.transform( document, stylesheetInputStream, html );
        } finally {
            if( stylesheetInputStream != null )
                try {
                    stylesheetInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    
    public void transform( Document document, InputStream stylesheet, Writer html ) throws TransformerException 
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(stylesheet));
        
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(html);
        
        transformer.transform(source, result); 
    }
    
    public void transform( Document document, Reader stylesheet, Writer html ) throws TransformerException 
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(stylesheet)); 
        
        DOMSource source = new DOMSource(document); 
        StreamResult result = new StreamResult(html); 
        
        transformer.transform(source, result); 
    }
    
    public Document transform( Document document, Document stylesheet ) throws TransformerException 
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new DOMSource(stylesheet));
        
        DOMSource source = new DOMSource(document);
        // When a DOMResult has no node, the transformer creates a new Document to hold the output.
        // getNode() then returns that document, and the cast relies on it.
        DOMResult result = new DOMResult();
        
        transformer.transform(source, result);
        
        return (Document) result.getNode();
    }
    
    public void transformWithSaxon( File fileXml, File fileXslt, File fileXHtml ) throws TransformerFactoryConfigurationError, TransformerException, IOException
    {
        // StreamSource over a File lets the transformer open and read the files itself. Only the
        // output stream is opened here.
        Source xmlSource = new StreamSource(fileXml);
        Source xsltSource = new StreamSource(fileXslt);
        
        FileOutputStream fos = new FileOutputStream(fileXHtml);
        try {
            transformWithSaxon(xmlSource, xsltSource, fos);
        } finally {
            // Unlike the stylesheet streams above, an IOException from this close is not caught
            // and propagates to the caller.
            if( fos != null )
                fos.close();
        }
    }
    
    public void transformWithSaxon( Document doc, File fileXslt, OutputStream outHtml ) throws TransformerFactoryConfigurationError, TransformerException, IOException
    {
        // The XML input comes from an in-memory DOM, while the stylesheet is still read from a
        // file.
        Source xmlSource = new DOMSource(doc);
        Source xsltSource = new StreamSource(fileXslt);
        
        transformWithSaxon(xmlSource, xsltSource, outHtml);
        
    }
    
    public byte[] transformWithSaxon( Document doc, File fileXslt ) throws TransformerFactoryConfigurationError, TransformerException, IOException {
        Source xmlSource = new DOMSource(doc);
        Source xsltSource = new StreamSource(fileXslt);
        
        // The whole transformation output is buffered in memory and returned as one array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        transformWithSaxon(xmlSource, xsltSource, bos);
        
        return bos.toByteArray();
    }
    
    private void transformWithSaxon(Source xmlSource, Source xsltSource, OutputStream out) throws TransformerFactoryConfigurationError, TransformerException, IOException{
        // Saved so the property can be restored afterwards. A null value means it was unset, and
        // the restore below clears it again.
        String previousFactory = System.getProperty("javax.xml.transform.TransformerFactory");
        System.setProperty("javax.xml.transform.TransformerFactory",
                            "net.sf.saxon.TransformerFactoryImpl");
        // newInstance() reads the property at this moment, so setting it just before guarantees
        // Saxon whatever value other code left in place.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer(xsltSource);
        transformer.transform(xmlSource,
                new StreamResult(out));
        // The value from before this call, such as the one the constructor set, is put back, so
        // later transform() calls keep it. This is not reached when the transform throws, which
        // leaves the property set to Saxon.
        if (previousFactory == null)
            System.clearProperty("javax.xml.transform.TransformerFactory");
        else
            System.setProperty("javax.xml.transform.TransformerFactory", previousFactory);
    }

    public static Document readDocument( File xmlFile ) throws Exception {
        
        // The factory keeps its defaults apart from the two entity features, so parsing is not
        // namespace-aware.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // setFeature throws ParserConfigurationException if the underlying parser does not
        // recognise a feature, so this method fails instead of parsing with entities enabled.
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(xmlFile);
        // normalize() merges adjacent text nodes and drops empty ones beneath the root. Callers
        // therefore see one text node where the parser may have produced several.
        doc.getDocumentElement().normalize();
        
        return doc;
    }
    
    public static Document readDocument( String filePath ) throws Exception {
        // A relative path is resolved against the JVM working directory, following normal
        // java.io.File rules.
        File xmlFile = new File(filePath);
        return XmlTransformer.readDocument(xmlFile);
    }
    
    private void _setParameter( Transformer transformer
                                ,HashMap<String, Object> mapParam ){
        // A null transformer, a null map or an empty map leaves the transformer untouched.
        if( transformer != null && mapParam != null && mapParam.size() > 0 ){
            Iterator<Map.Entry<String, Object>> it = mapParam.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String, Object> mapEntry = it.next();
                // Each value is passed as the Java object itself; converting it to an XSLT value
                // is left to the processor.
                transformer.setParameter(mapEntry.getKey(), mapEntry.getValue());
            }
        }
    }
}
