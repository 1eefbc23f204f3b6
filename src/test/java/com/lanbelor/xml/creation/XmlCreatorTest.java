/*
 * Builds a namespaced document with XmlCreator, changes it, and checks the exact serialized text.
 * It then checks a deep clone, removal of children, creating a missing element path from a model,
 * and counting removed matches.
 */
package com.lanbelor.xml.creation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.lanbelor.xml.reader.XmlReader;
import com.lanbelor.xml.writer.XmlDumpUtil;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XmlCreatorTest {

	@Test
	void createsAndChangesADocument() throws Exception {
		// Gives a root "doc" with prefix m in urn:m, which serializes as <m:doc xmlns:m="urn:m">.
		Document doc = XmlCreator.createDocumentWithNS("doc", "m", "urn:m");
		Element root = doc.getDocumentElement();
		// The arguments are parent, name, text, attribute name and attribute value. The expected
		// output shows the children with neither prefix nor namespace declaration.
		Element item = XmlCreator.appendElement(root, "item", "text", "id", "1");
		XmlCreator.appendElement(root, "empty", "", "id", "");
		// The CDATA section is added after the existing text "text", so the item serializes as
		// text<![CDATA[<raw>]]>.
		XmlCreator.addCDATASection(item, "<raw>");
		XmlCreator.appendTextNode(root, "tail");
		// The copied id="1" overwrites the id given to "empty", which therefore serializes as
		// <empty id="1"/>.
		XmlCreator.copyAttributes(item, (Element) root.getElementsByTagName("empty").item(0));
		assertEquals("<m:doc xmlns:m=\"urn:m\"><item id=\"1\">text<![CDATA[<raw>]]></item><empty id=\"1\"/>tail</m:doc>",
				new String(XmlDumpUtil.elemToByteATransformer(root, true), "UTF-8"));

		// The copy is taken before removeChildren, so it still holds both child elements at 524.
		// Calling getElementsByTagName("*") counts descendants and leaves out the root, giving 2.
		Document copy = XmlCreator.cloneDocument(doc);
		assertNotSame(doc.getDocumentElement(), copy.getDocumentElement());
		XmlCreator.removeChildren(root);
		// removeChildren is expected to remove the child elements but keep the text node "tail".
		assertEquals("tail", root.getTextContent());
		assertEquals(2, copy.getDocumentElement().getElementsByTagName("*").getLength());
	}

	@Test
	void convertsXmlTextToADocument() throws Exception {
		assertEquals("urn:m", XmlCreator.convertDocument("<m:doc xmlns:m='urn:m'/>").getDocumentElement().getNamespaceURI());
	}

	@Test
	void createNodesAddsTheMissingPathOnly() throws Exception {
		Document model = new XmlReader().read("<a><b><c/></b></a>");
		Element modelC = (Element) model.getElementsByTagName("c").item(0);

		Document target = new XmlReader().read("<a><x/></a>");
		// The target lacks b. createNodes builds b and then c under a, following the model's
		// ancestors, and returns the new c; x is left alone.
		Element created = (Element) XmlCreator.createNodes(target.getDocumentElement(), modelC);
		assertEquals("c", created.getNodeName());
		assertEquals("b", created.getParentNode().getNodeName());

		// A second call finds the path that is there now and adds nothing.
		assertEquals(created, XmlCreator.createNodes(target.getDocumentElement(), modelC));
		assertEquals(1, target.getElementsByTagName("b").getLength());
	}

	@Test
	void removeNodesCountsNestedMatches() throws Exception {
		Document doc = new XmlReader().read("<r xmlns='urn:r'><n><n/></n><o/><n/></r>");
		// All three n are counted, including the inner one that is removed along with its parent.
		// Afterwards only o remains, hence 1 child node at 551.
		assertEquals(3, XmlCreator.removeNodes(doc.getDocumentElement(), "n", "urn:r", false));
		assertEquals(1, doc.getDocumentElement().getChildNodes().getLength());
	}
}
