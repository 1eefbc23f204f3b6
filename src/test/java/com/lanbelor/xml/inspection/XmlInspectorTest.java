/*
 * Runs XmlInspector lookups over one fixture document: elements found by name, namespace and
 * attribute, plus text and XML content. It also covers collecting matches into a caller's list and
 * dropping duplicates. The largest part covers compareNode and compareNodes, which select nodes by
 * a CExpression path with predicates. The first must find at most one node; the second returns
 * every match in document order. Predicate syntax is checked when the CNode is built.
 */
package com.lanbelor.xml.inspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.xml.inspection.data.CExpression;
import com.lanbelor.xml.inspection.data.CNode;
import com.lanbelor.xml.reader.XmlReader;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XmlInspectorTest {

	/**
	 * There are three b children: x='1', x='2' and one with no x. Their c children are c1 (text "
	 * one " with spaces), c2 (text "two") and c3 (empty). There are also three p:d in urn:p, two
	 * with codes starting "AB".
	 */
	private static final String XML = "<a xmlns:p='urn:p'>"
			+ "<b x='1'><c id='c1'> one </c></b>"
			+ "<b x='2'><c id='c2'>two</c></b>"
			+ "<b><c id='c3'/></b>"
			+ "<p:d code='AB-1'/><p:d code='AB-2'/><p:d code='CD-1'/>"
			+ "</a>";

	private static Element root() throws Exception {
		return new XmlReader().read(XML).getDocumentElement();
	}

	private static String id(Node node) {
		return XmlInspector.getAttributeValue(node, "id");
	}

	@Test
	void findsElementsAndAttributes() throws Exception {
		Element a = root();
		assertEquals("1", XmlInspector.getAttributeValue(XmlInspector.getSpecificElementByName(a, "b"), "x"));
		// A missing attribute reads as an empty string, not null.
		assertEquals("", XmlInspector.getAttributeValue(a, "missing"));
		// Only the first level is searched unless asked otherwise.
		assertNull(XmlInspector.getSpecificElementByName(a, "c"));
		// The attribute search reaches c2, two levels down, even though the flag is false.
		assertEquals("c2", id(XmlInspector.getSpecificElementByAttribute(a, "id", "c2", false)));
		// Local name "d" plus the URI urn:p match p:d. The value "AB-2" picks the second of the
		// three.
		assertEquals("AB-2", XmlInspector.getAttributeValue(
				XmlInspector.getSpecificElementByNameAndAttribute(a, "d", "urn:p", "code", "AB-2"), "code"));
		Element b1 = XmlInspector.getSpecificElementByName(a, "b");
		// The plain lookup keeps the spaces in " one ", while the namespaced lookup at 603 returns
		// the trimmed "one".
		assertEquals(" one ", XmlInspector.getContentByElementName(b1, "c"));
		assertEquals("one", XmlInspector.getContentByElementNameNS(
				new XmlReader().read("<r xmlns='urn:r'><c> one </c></r>").getDocumentElement(), "c", "urn:r"));
		// A child of the same name without a namespace is passed over.
		Element mixed = new XmlReader().read("<r xmlns:n='urn:n'><v><c/></v><n:v><n:c/></n:v></r>").getDocumentElement();
		// The namespace decides the match: n:c is returned although the unprefixed v/c comes
		// first.
		assertEquals("urn:n", XmlInspector.getSpecificElementByName(mixed, "c", "urn:n", false).getNamespaceURI());
		// The content is the first child element, past indentation.
		Document formatted = new XmlReader().read("<r xmlns='urn:r'>\n  <w>\n    <in k='1'/>\n  </w>\n</r>");
		// Returns a new Document whose root is the first child element of w. Empty "in" has no
		// child element, so 611 gets null.
		assertEquals("in", XmlInspector.getXMLContentByElementNameNS(formatted, "urn:r", "w").getDocumentElement().getLocalName());
		assertNull(XmlInspector.getXMLContentByElementNameNS(formatted, "urn:r", "in"));
		// b1 has a child c, so hasContent is true, while the empty c3 has none.
		assertTrue(XmlInspector.hasContent(b1));
		assertFalse(XmlInspector.hasContent((Element) XmlInspector.getSpecificElementByAttribute(a, "id", "c3", false)));
	}

	@Test
	void collectsElementsByNameAndAttribute() throws Exception {
		Element a = root();
		ArrayList<Node> withX = new ArrayList<>();
		// Only the presence of x is checked, whatever its value, so two of the three b match.
		XmlInspector.getSpecificElementsByNameAndAttribute(withX, a, "b", "x", true);
		assertEquals(2, withX.size());

		ArrayList<Node> ab = new ArrayList<>();
		// The prefix "AB" matches AB-1 and AB-2 but not CD-1. The exact match at 628 then finds
		// only CD-1.
		XmlInspector.getSpecificElementsByNameAndAttributeStartsWith(ab, a, "d", "urn:p", "code", "AB", true);
		assertEquals(2, ab.size());

		ArrayList<Node> cd = new ArrayList<>();
		XmlInspector.getSpecificElementsByNameAndAttribute(cd, a, "d", "urn:p", "code", "CD-1", true);
		assertEquals(1, cd.size());
	}

	@Test
	void uniqueElementsDropDuplicates() throws Exception {
		// All three i share k='1', so the shallow comparison sees one element. The deep comparison
		// also compares v, and the text values a, b, a leave 2 distinct elements.
		Element r = new XmlReader().read("<r><i k='1'><v>a</v></i><i k='1'><v>b</v></i><i k='1'><v>a</v></i></r>")
				.getDocumentElement();
		ArrayList<Node> shallow = new ArrayList<>();
		XmlInspector.getUniqueElementsByName(shallow, r, "i", false);
		assertEquals(1, shallow.size());
		ArrayList<Node> deep = new ArrayList<>();
		XmlInspector.getUniqueElementsByName(deep, r, "i", true);
		assertEquals(2, deep.size());
	}

	@Test
	void compareNodeSelectsByPath() throws Exception {
		// The path starts at the root's own name "a". The predicate picks b1, so its c is c1; no b
		// has x='9', which gives null rather than an exception.
		assertEquals("c1", id(XmlInspector.compareNode(root(), new CNode(new CExpression("a/b[@x='1']/c")))));
		assertNull(XmlInspector.compareNode(root(), new CNode(new CExpression("a/b[@x='9']/c"))));
	}

	@Test
	void compareNodePredicates() throws Exception {
		Element a = root();
		// != also matches the b that has no x at all, so c2 and c3 come back in document order.
		ArrayList<Node> notOne = XmlInspector.compareNodes(a, new CNode(new CExpression("a/b[@x!='1']/c")));
		assertEquals("c2", id(notOne.get(0)));
		assertEquals("c3", id(notOne.get(1)));
		assertEquals(2, notOne.size());
		assertEquals("c3", id(XmlInspector.compareNode(a, new CNode(new CExpression("a/b[not(@x)]/c")))));
		// The quoted value is matched as a pattern, not literally. 'c.*2' matches only c2.
		assertEquals("c2", id(XmlInspector.compareNode(a, new CNode(new CExpression("a/b/c[@id='c.*2']")))));
		// Terms joined by "/and/" must all hold, whatever their order.
		assertNull(XmlInspector.compareNode(a, new CNode(new CExpression("a/b[@x/and/@x='3']/c"))));
		assertNull(XmlInspector.compareNode(a, new CNode(new CExpression("a/b[not(@x)/and/@y]/c"))));
		assertEquals("c2", id(XmlInspector.compareNode(a, new CNode(new CExpression("a/b[@x!='1'/and/@x]/c")))));
		// The prefix is bound by the xmlns term, not by the document.
		assertEquals(3, XmlInspector.compareNodes(a, new CNode(new CExpression("a/q:d[@xmlns:q='urn:p']"))).size());
		assertEquals(0, XmlInspector.compareNodes(a, new CNode(new CExpression("a/q:d[@xmlns:q='urn:other']"))).size());
	}

	@Test
	void compareNodeThrowsOnMoreThanOneHit() {
		Exception e = assertThrows(Exception.class, () -> XmlInspector.compareNode(root(), new CNode(new CExpression("a/b/c"))));
		// a/b/c matches c1, c2 and c3, and the message reports that count.
		assertEquals("List contains more than one element (size=3).", e.getMessage());
	}

	@Test
	void badPredicateIsRefused() {
		// Building the CNode rejects the path before any document is read: here an unclosed
		// bracket, and at 677 two terms not joined by "/and/".
		assertThrows(Exception.class, () -> new CNode(new CExpression("a/b[@x='1'")));
		assertThrows(Exception.class, () -> new CNode(new CExpression("a/b[not(@x) y]")));
	}
}
