/*
 * Checks XmlCompare on documents parsed from small strings. Whole documents are compared with and
 * without regard to child order. Single elements are compared shallow or deep, or on a listed set
 * of attributes. An element is searched for in a list by the same comparison.
 */
package com.lanbelor.xml.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.xml.reader.XmlReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XmlCompareTest {

	private static Document doc(String xml) throws Exception {
		return new XmlReader().read(xml);
	}

	@Test
	void comparesDocuments() throws Exception {
		Document doc = doc("<r><a>1</a><b>2</b></r>");
		Document reordered = doc("<r><b>2</b><a>1</a></r>");
		XmlCompare compare = new XmlCompare();
		assertTrue(compare.isExactSame(doc, doc("<r><a>1</a><b>2</b></r>")));
		// isExactSame fails when the same children come in another order, while isSame at 462
		// accepts that order.
		assertFalse(compare.isExactSame(doc, reordered));
		assertTrue(compare.isSame(doc, reordered));
		// isSame still rejects a changed text value ("3" against "2") and a missing child element.
		assertFalse(compare.isSame(doc, doc("<r><a>1</a><b>3</b></r>")));
		assertFalse(compare.isSame(doc, doc("<r><a>1</a></r>")));
	}

	@Test
	void comparesElementsShallowDeepAndByAttributeList() throws Exception {
		// The expected element carries an xmlns:x declaration that the actual one lacks. The test
		// expects that declaration not to count as a compared attribute.
		Element expected = doc("<e a='1' b='2' xmlns:x='urn:x'><c>t</c></e>").getDocumentElement();
		Element sameAttrs = doc("<e b='2' a='1'><c>other</c></e>").getDocumentElement();
		// With false, attribute order is ignored, and so is the child text ("other" against "t").
		// With true at 472, that differing child text fails the comparison.
		assertTrue(XmlCompare.compareElements(expected, sameAttrs, false));
		assertFalse(XmlCompare.compareElements(expected, sameAttrs, true));
		// A deep compare is expected to ignore whitespace around children and around text, so " t
		// " equals "t".
		assertTrue(XmlCompare.compareElements(expected, doc("<e b='2' a='1'> <c> t </c> </e>").getDocumentElement(), true));

		Element otherB = doc("<e a='1' b='3'/>").getDocumentElement();
		assertFalse(XmlCompare.compareElements(expected, otherB, false));
		// Only the listed attribute "a" is compared, so the differing b (3 against 2) is ignored.
		// Listing "b" at 478 brings the difference back.
		assertTrue(XmlCompare.compareElements(expected, otherB, new String[] {"a"}, false));
		assertFalse(XmlCompare.compareElements(expected, otherB, new String[] {"a", "b"}, false));
		// A listed attribute missing from the expected element must be missing from the actual one.
		assertFalse(XmlCompare.compareElements(otherB, doc("<e a='1' b='3' z='0'/>").getDocumentElement(),
				new String[] {"z"}, false));
	}

	@Test
	void findsElementInList() throws Exception {
		List<Node> list = new ArrayList<>();
		list.add(doc("<e a='1'/>").getDocumentElement());
		list.add(doc("<e a='2'/>").getDocumentElement());
		// The result is the index of the first matching element: 1 for a='2', and -1 when none
		// matches. Each call gets its own copy of the list.
		assertEquals(1, XmlCompare.isElementInListIncluded(new ArrayList<>(list), doc("<e a='2'/>").getDocumentElement(), true));
		assertEquals(-1, XmlCompare.isElementInListIncluded(new ArrayList<>(list), doc("<e a='3'/>").getDocumentElement(), true));
	}
}
