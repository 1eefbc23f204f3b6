/*
 * Checks XmlTransformer in three ways. An XSLT 1.0 stylesheet runs with and without parameters,
 * writing text to a stream. An XSLT 2.0 stylesheet runs into a DOM. A file-to-file run uses a
 * factory class given by name.
 */
package com.lanbelor.xml.transformation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanbelor.xml.reader.XmlReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class XmlTransformerTest {

	/**
	 * The param default select="'-'" is a string literal in quotes. Without the inner quotes, -
	 * would be read as an XPath expression.
	 */
	private static final String XSLT1 = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:param name='sep' select=\"'-'\"/><xsl:output method='text'/>"
			+ "<xsl:template match='/'><xsl:for-each select='//i'><xsl:value-of select='.'/><xsl:value-of select='$sep'/>"
			+ "</xsl:for-each></xsl:template></xsl:stylesheet>";

	/** upper-case and string-join exist in XSLT 2.0 only. */
	private static final String XSLT2 = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:template match='/'><out><xsl:value-of select=\"upper-case(string-join(//i, ','))\"/></out>"
			+ "</xsl:template></xsl:stylesheet>";

	private static Document input() throws Exception {
		return new XmlReader().read("<r><i>a</i><i>b</i></r>");
	}

	@Test
	void transformsWithParameters() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With null parameters, sep keeps its default, so the output is "a-b-".
		new XmlTransformer().transform(input(), new StreamSource(new StringReader(XSLT1)), out, null);
		assertEquals("a-b-", out.toString("UTF-8"));

		HashMap<String, Object> params = new HashMap<>();
		params.put("sep", ";");
		// A parameter the stylesheet does not declare, with a null value, must not stop the
		// transform; "a;b;" shows that sep was applied.
		params.put("unused", null);
		out.reset();
		new XmlTransformer().transform(input(), new StreamSource(new StringReader(XSLT1)), out, params);
		assertEquals("a;b;", out.toString("UTF-8"));
	}

	@Test
	void saxonRunsXslt2IntoDomAndFiles(@TempDir Path dir) throws Exception {
		// The true argument must pick a processor that runs XSLT 2.0. string-join gives "a,b", and
		// upper-case turns it into "A,B".
		Document result = new XmlTransformer(true).transform(input(), new XmlReader().read(XSLT2));
		assertEquals("A,B", result.getDocumentElement().getTextContent());

		File xml = dir.resolve("in.xml").toFile();
		File xsl = dir.resolve("t.xsl").toFile();
		File html = dir.resolve("out.xml").toFile();
		Files.writeString(xml.toPath(), "<r><i>c</i></r>");
		Files.writeString(xsl.toPath(), XSLT2);
		// The factory is named by class. The result file is parsed back and must hold "C".
		new XmlTransformer("net.sf.saxon.TransformerFactoryImpl").transform(xml, xsl, html);
		assertEquals("C", new XmlReader().read(html).getDocumentElement().getTextContent());
	}
}
