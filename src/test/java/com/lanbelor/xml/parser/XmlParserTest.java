/*
 * A test subclass of XmlParser reads root attributes through an enum whose constant names are the
 * attribute names. It also reads the first item element through another enum. The test checks how
 * empty and absent values read, that setValue is seen by getValue, and that byteData returns the
 * original input as a fresh array on each call.
 */
package com.lanbelor.xml.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class XmlParserTest {

	enum RootAttribute { id, version, note }

	enum Child { item }

	/** A caller's reader of the root attributes. */
	static class OrderParser extends XmlParser<RootAttribute> {
		OrderParser(InputStream in) throws Exception {
			super(in);
		}

		String firstItem() {
			// The Child enum constant names the element to look up; its text "pen" is returned.
			return getElementByTagName("*", Child.item).getTextContent();
		}
	}

	@Test
	void readsRootAttributesByEnum() throws Exception {
		byte[] xml = "<order id='7' version=''><item>pen</item></order>".getBytes(StandardCharsets.UTF_8);
		OrderParser parser = new OrderParser(new ByteArrayInputStream(xml));
		assertEquals("7", parser.getValue(RootAttribute.id));
		// An empty attribute value reads as null, the same as the absent note at 717.
		assertNull(parser.getValue(RootAttribute.version));
		assertNull(parser.getValue(RootAttribute.note));
		parser.setValue(RootAttribute.note, "set");
		assertEquals("set", parser.getValue(RootAttribute.note));
		assertEquals("pen", parser.firstItem());

		// The bytes still equal the input after setValue, so the set value never reaches them.
		byte[] data = parser.byteData();
		assertArrayEquals(xml, data);
		// Changing the returned array does not affect the next call, so byteData hands out a copy
		// each time.
		data[0] = 0;
		assertArrayEquals(xml, parser.byteData());
		assertTrue(parser.toString().contains("<item>pen</item>"), parser.toString());
	}
}
