/*
 * Compiles a Schematron document into an XSLT stylesheet once, then checks XML nodes against it
 * and returns the SVRL report as a JAXB SchematronOutput. A static block loads the bundled
 * pipeline stylesheets from the classpath. Each constructor runs the Schematron through them in
 * order, each stage taking the previous stage's DOM, and keeps the compiled result as Templates.
 * Each validate call makes a fresh Transformer from those Templates, applies any parameters,
 * transforms the node and unmarshals the report through SVLRMarshallerProvider.
 */
package com.lanbelor.xml.validation.schematron;

import com.lanbelor.xml.reader.XmlReader;
import com.lanbelor.xml.validation.schematron.svrl.FailedAssert;
import com.lanbelor.xml.validation.schematron.svrl.SchematronOutput;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;

import net.sf.saxon.TransformerFactoryImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SchematronValidator {
  private static final String SCHEMATRON_STYLESHEET_DIR="schematron";
  /**
   * List order is the order the stages run in transformSchematronToXSLT; a file whose read returns
   * null is left out, so the pipeline then has fewer stages.
   */
  private static final List<String> SCHEMATRON_STYLESHEET = Arrays.asList(new String[]{
          "iso_dsdl_include.xsl",
          "iso_abstract_expand.xsl",
          "iso_svrl_for_xslt2.xsl"
  });
  private static List<Templates> SCHEMATRON_STYLESHEET_TEMPLATES = new ArrayList<>();
  /**
   * Saxon factory used only to compile the pipeline stylesheets shipped on the classpath.
   */
  private static TransformerFactory transformerFactory = null;
  private Templates stylesheet;

  static {
    try {
      transformerFactory = TransformerFactory.newInstance(TransformerFactoryImpl.class.getName(), SchematronValidator.class.getClassLoader());
      // The base argument is ignored, so an href such as "x.xsl" always resolves to
      // schematron/x.xsl on the classpath, whichever stylesheet refers to it.
      transformerFactory.setURIResolver((href, base) -> {
        return new SAXSource(new InputSource(SchematronValidator.class.getClassLoader().getResourceAsStream(SCHEMATRON_STYLESHEET_DIR+"/"+href)));
      });
      XmlReader reader = new XmlReader();
      Document doc = null;
      for (String stylesheet : SCHEMATRON_STYLESHEET){
        doc = reader.read(SchematronValidator.class.getClassLoader().getResourceAsStream(SCHEMATRON_STYLESHEET_DIR+"/"+stylesheet));
        if (doc!=null){
          SCHEMATRON_STYLESHEET_TEMPLATES.add(transformerFactory.newTemplates(new DOMSource(doc)));
        }
      }
    } catch (IOException | ParserConfigurationException | SAXException | TransformerConfigurationException e) {
      // Any failure here makes class initialization fail, so every later use of the class fails as
      // well.
      throw new RuntimeException("Unable to load Schematron Stylesheet", e);
    }
  }
  /**
   * A null base directory means no resolver; otherwise the path is wrapped in a
   * CustomerURIResolver.
   */
  public SchematronValidator(Document schematron, String baseDirectory) throws TransformerException {
    this(schematron, baseDirectory!=null ? new CustomerURIResolver(baseDirectory) : null);
  }
  public SchematronValidator(Document schematron) throws TransformerException {
    this(schematron, (URIResolver)null);
  }
  public SchematronValidator(Document schematron, URIResolver schematronURIResolver) throws TransformerException {
    // A separate factory rather than the static one, so the caller's resolver applies only to this
    // compiled schema and the classpath resolver never does.
    TransformerFactory tf = TransformerFactory.newInstance(TransformerFactoryImpl.class.getName(), SchematronValidator.class.getClassLoader());
    if (schematronURIResolver!=null) {
      tf.setURIResolver(schematronURIResolver);
    }
    // The same resolver is also given to every pipeline stage, so references inside the Schematron
    // resolve the same way during conversion and in the compiled stylesheet.
    this.stylesheet = tf.newTemplates(new DOMSource(transformSchematronToXSLT(schematron, schematronURIResolver, SCHEMATRON_STYLESHEET_TEMPLATES)));
  }
  public SchematronOutput validate(Node document) throws Exception {
    return validate(document, null);
  }

  /**
   * Returns null when the node is null or no stylesheet was compiled. Each map entry becomes a
   * stylesheet parameter of the same name with a string value; a new Transformer per call keeps
   * parameters from carrying over into other calls.
   */
  public SchematronOutput validate(Node document, Map<String, String> variableKeyValue) throws Exception {
    SchematronOutput ret=null;
    if (document!=null && this.stylesheet!=null){
      Document transformedDocument=null;
      Transformer transformer = this.stylesheet.newTransformer();
      if (variableKeyValue!=null){
        for (String key : variableKeyValue.keySet()) {
          transformer.setParameter(key, variableKeyValue.get(key));
        }
      }
      DOMResult result = new DOMResult();
      transformer.transform(new DOMSource(document), result);

      Node node = result.getNode();
      if (node instanceof Document){
        transformedDocument = (Document)node;
      }
      else {
        // The report is placed under a fresh namespace-aware Document so that the unmarshaller
        // always receives a whole document.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        transformedDocument = builder.newDocument();
        Node importedNode = transformedDocument.importNode(node, true);
        transformedDocument.appendChild(importedNode);
      }
      // The cast assumes the report's root maps to SchematronOutput; any other bound root type
      // throws ClassCastException.
      ret = (SchematronOutput) SVLRMarshallerProvider.getUnmarshaller().unmarshal(transformedDocument);
    }
    return ret;
  }
  /**
   * Feeds the DOM through each Templates in list order, the output of one stage being the input of
   * the next; a null Schematron comes back as null, and an empty list returns the input unchanged.
   */
  private static Document transformSchematronToXSLT(Document schematron, URIResolver uriResolver, List<Templates> schematronStylesheet) throws TransformerConfigurationException, TransformerException {
    Document ret = schematron;
    if (schematron!=null){
      for(Templates stylesheet : schematronStylesheet) {
        DOMResult result = new DOMResult();
        Transformer t = stylesheet.newTransformer();
        if (uriResolver!=null) {
          t.setURIResolver(uriResolver);
        }
        t.setParameter("allow-foreign", "true");
        t.transform(new DOMSource(ret), result);
        // The cast relies on each stage producing a Document node in its DOMResult.
        ret = (Document)result.getNode();
      }
    }
    return ret;
  }
  public static void main2( String[] args ) {

    try {
      ConcurrentHashMap<String,String> variableKeyValue = new ConcurrentHashMap<>();
      variableKeyValue.put("AVNR", "1.99999.9.8.9.9.9");
      variableKeyValue.put("COMMUNITY_PATTERN", "1.2.276.0.76.3.1.254.12.[1-3].1.3.7");

      Document schematron =  new XmlReader().read(new File("/usr/local/wildfly-10.1.0.Final/bin/spiritCfg/data/MPI/schematron/PDQQuery.sch"));
      SchematronValidator validator = new SchematronValidator( schematron );

      SchematronOutput output = validator.validate(new XmlReader().read(new File( "/Users/exampleuser/tmp/pdq.xml" )), variableKeyValue);
      // Keeps only the failed asserts among all report entries, then prints that count before the
      // total.
      List<FailedAssert> failedAsserts = output.getActivePatternAndFiredRuleAndFailedAssert().stream().filter(x->x instanceof FailedAssert).map(x->(FailedAssert)x).collect(Collectors.toList());
      System.out.println(failedAsserts.size());
      System.out.println(output.getActivePatternAndFiredRuleAndFailedAssert().size());
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
  /**
   * Times one compilation and three validations with the same validator; document2 is a separate
   * parse of the same file, so the runs compare a fresh DOM with a reused one.
   */
  public static void main( String[] args ) {
    try {
      File schematron = new File("/Users/exampleuser/Work/Docs/CDA-Validation/schematrons/elga-cdabgd.sch");
      Document document = new XmlReader().read(new File( "/Users/exampleuser/Downloads/elga_converted.xml" ));
      Document document2 = new XmlReader().read(new File( "/Users/exampleuser/Downloads/elga_converted.xml" ));

      long start = System.currentTimeMillis();
      // This timing covers running the pipeline and compiling its result; later validate calls
      // only make a Transformer from the Templates.
      SchematronValidator validator = new SchematronValidator( new XmlReader().read(schematron), schematron.getParentFile().getAbsolutePath());
      System.out.println("Initialization:" + (System.currentTimeMillis()- start));

      start = System.currentTimeMillis();
      SchematronOutput output = validator.validate(document, null);
      System.out.println("Validation-1:" + (System.currentTimeMillis()- start));

      start = System.currentTimeMillis();
      output = validator.validate(document2, null);
      System.out.println("Validation-2:" + (System.currentTimeMillis()- start));

      start = System.currentTimeMillis();
      output = validator.validate(document, null);
      System.out.println("Validation-3:" + (System.currentTimeMillis()- start));

      List<FailedAssert> failedAsserts = output.getActivePatternAndFiredRuleAndFailedAssert().stream().filter(x->x instanceof FailedAssert).map(x->(FailedAssert)x).collect(Collectors.toList());
      System.out.println(failedAsserts.size());
      System.out.println(output.getActivePatternAndFiredRuleAndFailedAssert().size());
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }
}
