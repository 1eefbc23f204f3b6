/*
 * Checks XmlValidator against one schema given as a File or as a path. It also validates an
 * element against two schemas, one per namespace. A valid input must pass, an invalid value must
 * throw XmlValidationException, and a broken schema must throw XmlSchemaException instead.
 */
package com.lanbelor.xml.validation;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanbelor.xml.exception.XmlSchemaException;
import com.lanbelor.xml.exception.XmlValidationException;
import com.lanbelor.xml.reader.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class XmlValidatorTest {

	/**
	 * r needs an xs:int n, then an optional element from urn:b. xs:any defaults to strict
	 * processing, so that element must be declared by a schema that is supplied.
	 */
	private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:a'"
			+ " elementFormDefault='qualified'>"
			+ "<xs:element name='r'><xs:complexType><xs:sequence><xs:element name='n' type='xs:int'/>"
			+ "<xs:any namespace='urn:b' minOccurs='0'/></xs:sequence></xs:complexType></xs:element></xs:schema>";

	/**
	 * Without elementFormDefault, x is still in urn:b, because global element declarations always
	 * take the target namespace.
	 */
	private static final String XSD_B = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:b'>"
			+ "<xs:element name='x' type='xs:boolean'/></xs:schema>";

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void validatesAgainstOneSchema(@TempDir Path dir) throws Exception {
		File xsd = dir.resolve("a.xsd").toFile();
		Files.writeString(xsd.toPath(), XSD);
		XmlValidator validator = new XmlValidator();
		validator.validate(new XmlReader().read("<r xmlns='urn:a'><n>5</n></r>"), xsd);
		Document invalid = new XmlReader().read("<r xmlns='urn:a'><n>five</n></r>");
		// "five" is not an xs:int, so the path-string overload must throw XmlValidationException.
		assertThrows(XmlValidationException.class, () -> validator.validate(invalid, xsd.getPath()));
	}

	@Test
	void validatesElementAgainstSeveralSchemas(@TempDir Path dir) throws Exception {
		File a = dir.resolve("a.xsd").toFile();
		File b = dir.resolve("b.xsd").toFile();
		Files.writeString(a.toPath(), XSD);
		Files.writeString(b.toPath(), XSD_B);
		XmlValidator validator = new XmlValidator();
		// The unqualified wrapper w only carries r. Validation starts at r, the first child, since
		// there is no whitespace in between, and %s fills in x's boolean.
		String xml = "<w><r xmlns='urn:a'><n>1</n><x xmlns='urn:b'>%s</x></r></w>";
		validator.validate((org.w3c.dom.Element) new XmlReader().read(String.format(xml, "true"))
				.getDocumentElement().getFirstChild(), new File[] {a, b});
		org.w3c.dom.Element invalid = (org.w3c.dom.Element) new XmlReader().read(String.format(xml, "maybe"))
				.getDocumentElement().getFirstChild();
		// "maybe" is not an xs:boolean, so the failure comes from the second schema and shows that
		// both schemas apply.
		assertThrows(XmlValidationException.class, () -> validator.validate(invalid, new File[] {a, b}));
	}

	@Test
	void brokenSchemaThrowsSchemaException() throws Exception {
		Document doc = new XmlReader().read("<r xmlns='urn:a'/>");
		// The unclosed schema with a wrong namespace is a schema problem, reported as
		// XmlSchemaException and not as a validation failure.
		assertThrows(XmlSchemaException.class, () -> new XmlValidator().validate(doc, stream("<xs:schema xmlns:xs='oops'>")));
	}
}
