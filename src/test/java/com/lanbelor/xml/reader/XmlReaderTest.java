/*
 * Checks XmlReader on string, file, byte and element input, all read namespace aware. It also
 * covers character input that ignores the declared encoding, Java serialization of the reader,
 * external entities, malformed input, stylesheet processing instructions, a Base64 PDF body, and
 * main. The main test creates and deletes its file in the working directory, so it must not run
 * alongside anything that uses that file.
 */
package com.lanbelor.xml.reader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

class XmlReaderTest {

	@Test
	void readsNamespaceAwareFromEverySource(@TempDir Path dir) throws Exception {
		String xml = "<p:root xmlns:p='urn:p'><p:child>x</p:child></p:root>";
		XmlReader reader = new XmlReader();
		Document fromString = reader.read(xml);
		assertEquals("urn:p", fromString.getDocumentElement().getNamespaceURI());
		assertEquals("root", fromString.getDocumentElement().getLocalName());

		File file = dir.resolve("in.xml").toFile();
		Files.writeString(file.toPath(), xml);
		assertEquals("x", reader.read(file).getDocumentElement().getTextContent());
		assertEquals("x", reader.read(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement().getTextContent());

		// An element becomes the root of a new document; its own document is left unchanged.
		Document fromElement = reader.read((org.w3c.dom.Element) fromString.getDocumentElement().getFirstChild());
		assertEquals("child", fromElement.getDocumentElement().getLocalName());
		assertEquals("root", fromString.getDocumentElement().getLocalName());
	}

	@Test
	void readsAStringAsCharactersWhateverItsDeclaredEncoding() throws Exception {
		// A String is read as characters, so the encoding declaration does not turn "Grüße" into
		// mis-decoded bytes.
		String xml = "<?xml version='1.0' encoding='UTF-8'?><r>Grüße</r>";
		assertEquals("Grüße", new XmlReader().read(xml).getDocumentElement().getTextContent());
	}

	@Test
	void aSerializedReaderStillReads() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new XmlReader());
		}
		// A reader brought back by Java deserialization must still parse.
		XmlReader copy = (XmlReader) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("r", copy.read("<r/>").getDocumentElement().getNodeName());
	}

	@Test
	void doesNotResolveExternalEntities(@TempDir Path dir) throws Exception {
		Path secret = dir.resolve("secret.txt");
		Files.writeString(secret, "SECRET");
		// The DOCTYPE declares an entity that points at the temporary file. The read must succeed,
		// and the file's text must not appear in the document.
		String xml = "<!DOCTYPE r [<!ENTITY e SYSTEM '" + secret.toUri() + "'>]><r>&e;</r>";
		assertFalse(new XmlReader().read(xml).getDocumentElement().getTextContent().contains("SECRET"));
	}

	@Test
	void malformedDocumentThrows() {
		// The mismatched end tag makes the parse fail with a SAXException that reaches the caller.
		assertThrows(SAXException.class, () -> new XmlReader().read("<a><b></a>"));
	}

	@Test
	void extractsAndRemovesStyleSheetUrl() throws Exception {
		Document doc = new XmlReader().read("<?xml-stylesheet type=\"text/xsl\" href=\"view.xsl\"?><a/>");
		// With true the processing instruction is removed as well, so the later call finds none
		// and returns null.
		assertEquals("view.xsl", XmlReader.extractStyleSheetUrl(doc, true));
		assertNull(XmlReader.extractStyleSheetUrl(doc, false));
	}

	@Test
	void readsBase64PdfFromNonXmlBody() throws Exception {
		byte[] pdf = "%PDF-1.4 test".getBytes(StandardCharsets.US_ASCII);
		// The body is a text element with mediaType application/pdf and representation B64.
		// readPdf decodes it back to the original bytes, and any other media type gives null at
		// 817.
		String xml = "<doc><nonXMLBody><text mediaType='application/pdf' representation='B64'>"
				+ Base64.getEncoder().encodeToString(pdf) + "</text></nonXMLBody></doc>";
		assertArrayEquals(pdf, new XmlReader().readPdf(new XmlReader().read(xml)));
		assertNull(new XmlReader().readPdf(new XmlReader().read(xml.replace("application/pdf", "text/plain"))));
	}

	/** The small test run reads PIXManager.xml from the working directory. */
	@Test
	void mainReadsPixManagerFromWorkingDirectory() throws Exception {
		File file = new File("PIXManager.xml");
		// The file is deleted first so that the missing-file case throws FileNotFoundException. A
		// minimal file is then written, and the finally block removes it again.
		file.delete();
		assertThrows(FileNotFoundException.class, () -> XmlReader.main(new String[0]));
		Files.writeString(file.toPath(), "<PIXManager/>");
		try {
			XmlReader.main(new String[0]);
		} finally {
			file.delete();
		}
	}
}
