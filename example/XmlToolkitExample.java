/*
 * Builds one namespaced order as a string and hands the same parsed Document to each tool in turn.
 * The tools share nothing but that Document and the prefix-to-URI pair, which is bound separately
 * for XPath, Schematron and XSLT. The schemas and the stylesheet are inline strings, so the
 * program needs no files. Each step runs only if the one before it returned, so an exception stops
 * the run at the first tool that fails.
 */
import com.lanbelor.xml.inspection.XmlInspector;
import com.lanbelor.xml.reader.XmlReader;
import com.lanbelor.xml.transformation.XmlTransformer;
import com.lanbelor.xml.validation.XmlValidator;
import com.lanbelor.xml.validation.schematron.SchematronValidator;
import com.lanbelor.xml.validation.schematron.svrl.FailedAssert;
import com.lanbelor.xml.writer.XmlSerializer;
import com.lanbelor.xml.xpath.XMLNamespaceResolver;
import com.lanbelor.xml.xpath.XPathResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads an order, finds an element, evaluates an XPath, validates it with an XSD and with
 * Schematron, transforms it and serializes it, printing what each step gives.
 */
public class XmlToolkitExample {

	public static void main(String[] args) throws Exception {
		// The second item has qty 0. The XSD below accepts it as an xs:int, but the Schematron
		// rule @qty > 0 rejects it.
		String xml = "<o:order xmlns:o='urn:example:order' id='42'>"
				+ "<o:item sku='A-1' qty='2'>Pencil</o:item><o:item sku='B-7' qty='0'>Eraser</o:item></o:order>";
		Document order = new XmlReader().read(xml);
		System.out.println("read: root " + order.getDocumentElement().getLocalName());

		// The element is matched by local name "item" plus namespace URI, not by the prefix "o".
		// The sku value "B-7" then picks the second item, whose text is "Eraser".
		Element item = XmlInspector.getSpecificElementByNameAndAttribute(order.getDocumentElement(), "item",
				"urn:example:order", "sku", "B-7");
		System.out.println("XmlInspector: item B-7 is " + item.getTextContent());

		// The XPath prefix is bound here on its own. It only has to map to the same URI as the
		// document, not use the same prefix.
		XMLNamespaceResolver namespaces = new XMLNamespaceResolver();
		namespaces.put("o", "urn:example:order");
		XPathResolver xpath = new XPathResolver(namespaces);
		System.out.println("XPathResolver: items " + xpath.resolveValues(order, "/o:order/o:item"));

		// targetNamespace with elementFormDefault='qualified' makes the schema's item elements
		// live in urn:example:order, matching the o:item children. Without it the namespaced items
		// would not match.
		String xsd = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:example:order'"
				+ " elementFormDefault='qualified'><xs:element name='order'><xs:complexType><xs:sequence>"
				+ "<xs:element name='item' maxOccurs='unbounded'><xs:complexType><xs:simpleContent>"
				+ "<xs:extension base='xs:string'><xs:attribute name='sku' type='xs:string'/>"
				+ "<xs:attribute name='qty' type='xs:int'/></xs:extension></xs:simpleContent></xs:complexType>"
				+ "</xs:element></xs:sequence><xs:attribute name='id' type='xs:int'/></xs:complexType>"
				+ "</xs:element></xs:schema>";
		// The schema text is passed as UTF-8 bytes. The next line prints only if validate returns
		// without throwing.
		new XmlValidator().validate(order, new ByteArrayInputStream(xsd.getBytes("UTF-8")));
		System.out.println("XmlValidator: valid against the XSD");

		// "&gt;" puts a ">" into the test expression. The sch:ns line binds the prefix that the
		// rule context o:item needs. The rule holds for A-1 (qty 2) and fails for B-7 (qty 0).
		String sch = "<sch:schema xmlns:sch='http://purl.oclc.org/dsdl/schematron' queryBinding='xslt2'>"
				+ "<sch:ns prefix='o' uri='urn:example:order'/><sch:pattern><sch:rule context='o:item'>"
				+ "<sch:assert test='@qty &gt; 0'>An item needs a quantity.</sch:assert>"
				+ "</sch:rule></sch:pattern></sch:schema>";
		// The Schematron schema is parsed with the same reader as the order. The report keeps all
		// entry kinds in one list, so failed asserts are counted by their class.
		long failed = new SchematronValidator(new XmlReader().read(sch)).validate(order)
				.getActivePatternAndFiredRuleAndFailedAssert().stream().filter(x -> x instanceof FailedAssert).count();
		System.out.println("SchematronValidator: failed asserts " + failed);

		// The stylesheet declares its own o prefix for //o:item. For this order, concat yields "2
		// x Pencil; 0 x Eraser; ", and method='text' keeps the output free of tags.
		String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
				+ " xmlns:o='urn:example:order'><xsl:output method='text'/><xsl:template match='/'>"
				+ "<xsl:for-each select='//o:item'><xsl:value-of select='concat(@qty, \" x \", ., \"; \")'/>"
				+ "</xsl:for-each></xsl:template></xsl:stylesheet>";
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// The transform writes into the byte buffer, and the next line decodes that buffer as
		// UTF-8.
		new XmlTransformer().transform(order, new StringReader(xsl), text);
		System.out.println("XmlTransformer: " + text.toString("UTF-8"));

		System.out.println("XmlSerializer: " + new XmlSerializer().serialize(order));
	}
}
