/*
 * Checks `XmlSerializer` and `XmlDumpUtil` output. Documents come out as UTF-8 with a standalone
 * declaration and with comments dropped, and the string and file outputs match. A string input is
 * parsed as characters, whatever encoding it declares. Serializing a namespaced child element
 * omits or adds its inherited namespace declaration depending on the entry point. The dump helpers
 * include a declaration for elements, render null as "null" and give a bare node without one.
 */
package com.lanbelor.xml.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.xml.reader.XmlReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XmlSerializerTest {

	@Test
	void serializesInTheConfiguredEncoding(@TempDir Path dir) throws Exception {
		// The input contains a comment so the serializer's dropping of comments can be observed
		// below.
		Document doc = new XmlReader().read("<?xml version='1.0' encoding='UTF-8'?><r><!-- c --><t>Grüße</t></r>".getBytes(StandardCharsets.UTF_8));
		String text = new XmlSerializer().serialize(doc);
		// The declaration gains `standalone="yes"` even though the input declared no standalone
		// value.
		assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"), text);
		assertTrue(text.contains("<t>Grüße</t>"), text);
		assertFalse(text.contains("<!--"), text);

		File file = dir.resolve("out.xml").toFile();
		new XmlSerializer().serialize(doc, file);
		// Reading the file back as UTF-8 must match the string form exactly, declaration included.
		assertEquals(text, Files.readString(file.toPath(), StandardCharsets.UTF_8));

		// A string is parsed as characters, whatever encoding its declaration names.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XmlSerializer().serialize("<?xml version='1.0' encoding='ISO-8859-1'?><t>Grüße</t>", out);
		assertTrue(out.toString("UTF-8").trim().endsWith("<t>Grüße</t>"), out.toString("UTF-8"));
	}

	@Test
	void serializesToBase64AndFixesUpNamespaces() throws Exception {
		Element child = (Element) new XmlReader().read("<p:r xmlns:p='urn:p'><p:c>1</p:c></p:r>")
				.getDocumentElement().getFirstChild();
		// The base64 form decodes to the child alone, and its `p` prefix stays unbound because the
		// declaration sits on the parent.
		String plain = new String(Base64.getDecoder().decode(new XmlSerializer().serialize2B64(child)), StandardCharsets.UTF_8);
		assertTrue(plain.contains("<p:c>1</p:c>") && !plain.contains("xmlns:p"), plain);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With the flag set to true, the serializer copies the in-scope `xmlns:p` onto the child
		// so the fragment stands alone.
		new XmlSerializer().serialize(child, out, true);
		assertTrue(out.toString("UTF-8").contains("<p:c xmlns:p=\"urn:p\">1</p:c>"), out.toString("UTF-8"));
	}

	@Test
	void dumpsElementsAndNodes() throws Exception {
		Element r = new XmlReader().read("<r a='1'/>").getDocumentElement();
		// For an element, `elemToString` writes an XML declaration, a newline, then the element.
		assertTrue(XmlDumpUtil.elemToString(r).trim().endsWith("?>\n<r a=\"1\"/>"));
		assertEquals("null", XmlDumpUtil.elemToString(null));
		// The tests run with a platform charset other than the configured UTF-8.
		Document text = new XmlReader().read("<t>Grüße</t>");
		assertTrue(XmlDumpUtil.elemToString(text.getDocumentElement()).trim().endsWith("<t>Grüße</t>"));
		assertTrue(XmlDumpUtil.xmlToString(text).trim().endsWith("<t>Grüße</t>"));
		// The `Node` cast selects the other overload, which returns the element without any
		// declaration.
		assertEquals("<r a=\"1\"/>", XmlDumpUtil.xmlToString((org.w3c.dom.Node) r).trim());
	}
}
