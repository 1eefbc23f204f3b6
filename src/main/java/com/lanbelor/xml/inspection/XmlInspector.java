package com.lanbelor.xml.inspection;

import com.lanbelor.xml.compare.XmlCompare;
import com.lanbelor.xml.inspection.data.CAttribute;
import com.lanbelor.xml.inspection.data.CNode;
import com.lanbelor.xml.inspection.data.CResult;
import com.lanbelor.xml.reader.XmlReader;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains simple XML inspection methods
 */
public class XmlInspector {

	/**
	 * gets the value of an attribute by node and attribute name from the W3C DOM
	 * 
	 * @param objNode
	 *            the node to inspect
	 * @param strAttributeName
	 *            the name of the attribute
	 * @return the value of the attribute if given, else return ""
	 */
	public static String getAttributeValue(Node objNode, String strAttributeName) {

		// check sanity
		if (objNode == null) {
			return "";
		}
		// Only elements carry an attribute map; other node types give null here and read as having
		// no attribute.
		if (objNode.getAttributes() == null) {
			return "";
		}

		// Looked up by qualified name, so a prefixed attribute needs its prefix, e.g. "xml:lang".
		Node objAttr = objNode.getAttributes().getNamedItem(strAttributeName);
		if (objAttr != null) {
			String strValue = objAttr.getNodeValue();
			// An absent attribute and an empty value both give "", so callers cannot tell them
			// apart.
			return (strValue != null) ? strValue : "";
		} else {
			return "";
		}

	}

	/**
	 * gets the value of an attribute by node and attribute name from the W3C DOM
	 * <p>
	 * Note: At this time this is only a wrapper for getAttributeValue() and checks if the String is equalsIgnoreCase returns true or false
	 * 
	 * @param objNode
	 *            the node to inspect
	 * @param strAttributeName
	 *            the name of the attribute
	 * @param bolDefault
	 *            the default return value
	 * @return the boolean value of the attribute by interpreting it with Boolean.parseBoolean(strValue)
	 */
	public static boolean getAttributeBooleanValue(Node objNode, String strAttributeName, boolean bolDefault) throws Exception {
		String strValue = XmlInspector.getAttributeValue(objNode, strAttributeName);
		// getAttributeValue never returns null, so this covers an absent or empty attribute, which
		// gives bolDefault.
		if (strValue == null || strValue.equals("")) {
			return bolDefault;
		}
		// Only "true" in any letter case gives true. Other text such as "yes" or "1" gives false,
		// not bolDefault.
		return Boolean.parseBoolean(strValue);
	}

	/**
	 * gets the value of an attribute by node and attribute name from the W3C DOM
	 * 
	 * @param objNode
	 *            the node to inspect
	 * @param strAttributeName
	 *            the name of the attribute
	 * @param strNamespaceUri
	 *            the namespace of the attribute
	 * @return the value of the attribute if given, else return ""
	 */
	public static String getAttributeNSValue(Node objNode, String strAttributeName, String strNamespaceUri) throws Exception {

		if (objNode == null) {
			return "";
		}
		if (objNode.getAttributes() == null) {
			return "";
		}

		// Looked up by namespace and local name. For an attribute without a namespace the URI must
		// be null, not "".
		Node objAttr = objNode.getAttributes().getNamedItemNS(strNamespaceUri, strAttributeName);
		if (objAttr != null) {
			String strValue = objAttr.getNodeValue();
			return (strValue != null) ? strValue : "";
		} else {
			return "";
		}

	}

	/**
	 * checks if the given node has a specific attribute
	 * 
	 * @param objNode
	 *            the node to check
	 * @param strAttributeName
	 *            the name of the attribute
	 * @return returns true if given, else false
	 */
	public static boolean hasSpecificAttribute(Node objNode, String strAttributeName) throws Exception {

		if (objNode == null) {
			return false;
		}
		if (objNode.getAttributes() == null) {
			return false;
		}

		// Presence alone counts; an attribute with an empty value still gives true.
		if (objNode.getAttributes().getNamedItem(strAttributeName) == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * gets textual content of a child node by element name
	 * <p>
	 * only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            the parent node to inspect
	 * @param strName
	 *            the name of the node
	 * @return the textual content of the node if given, else return ""
	 */
	public static String getContentByElementName(Element elemParent, String strName) throws Exception {

		if (elemParent == null) {
			return "";
		}

		// first hierarchy only
		Node objNode = XmlInspector.getSpecificElementByName(elemParent, strName);

		if (objNode != null) {
			// Unlike getContentByElementNameNS, this text is not trimmed, and it includes the text
			// of all descendants.
			return objNode.getTextContent();
		}

		return "";
	}

	/**
	 * gets textual content of a child node by local element name and namespace
	 * <p>
	 * only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            the parent node to inspect
	 * @param strName
	 *            the local name of the node
	 * @param strNamespaceURI
	 *            the namespace of the node
	 * @return the textual content of the node if given, else return ""
	 */
	public static String getContentByElementNameNS(Element elemParent, String strName, String strNamespaceURI) throws Exception {

		if (elemParent == null) {
			return "";
		}

		// first hierarchy only
		Node objNode = XmlInspector.getSpecificElementByName(elemParent, strName, strNamespaceURI);

		if (objNode != null) {
			String strContent = objNode.getTextContent();
			if (strContent != null) {
				// Trimmed, so whitespace from indentation around the text is dropped.
				strContent = strContent.trim();
			}
			return strContent;
		}

		return "";
	}

	/**
	 * reads the first child element of a node found by local element name and namespace as a new xml document
	 * 
	 * @param xmlDocument
	 *            the document to read
	 * @param strNamespaceURI
	 *            the namespace of the node
	 * @param strName
	 *            the local name of the node
	 * @return the xml document of the content if given, else return null
	 */
	public static Document getXMLContentByElementNameNS(Document xmlDocument, String strNamespaceURI, String strName) throws Exception {

		if (xmlDocument == null) {
			return null;
		}

		// first matching node in the whole document
		Node xmlNode = xmlDocument.getDocumentElement().getElementsByTagNameNS(strNamespaceURI, strName).item(0);
		if (xmlNode == null) {
			return null;
		}

		// get first child element of the node, past leading whitespace text or comments
		Node objFirstChild = xmlNode.getFirstChild();
		while (objFirstChild != null && objFirstChild.getNodeType() != Node.ELEMENT_NODE) {
			objFirstChild = objFirstChild.getNextSibling();
		}
		Element elemContentOfNode = (Element) objFirstChild;

		// if content exists return it else return null
		if (elemContentOfNode != null) {
			return new XmlReader().read(elemContentOfNode);
		} else {
			return null;
		}

	}

	/**
	 * gets an attribute value from an element by specifying element name and attribute name
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            name of the child to inspect
	 * @param strAttributeName
	 *            name of the attribute to find
	 * @return attribute value if element was found and attribute was found and has a value, else return ""
	 */
	public static String getAttributeValueFromChildByNameAndAttribute(Element elemParent, String strNodeName, String strAttributeName) throws Exception {

		if (elemParent == null) {
			return "";
		}

		// first hierarchy only
		Node objChild = XmlInspector.getSpecificElementByName(elemParent, strNodeName);

		if (objChild != null) {
			return XmlInspector.getAttributeValue(objChild, strAttributeName);
		}

		return "";
	}

	/**
	 * gets an attribute value from an element by specifying element name, element namespace and attribute name
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            name of the child to inspect
	 * @param strNamespaceUri
	 *            the namespace of the node
	 * @param strAttributeName
	 *            name of the attribute to find
	 * @return attribute value if element was found and attribute was found and has a value, else return ""
	 */
	public static String getAttributeValueFromChildByNameAndAttribute(Element elemParent, String strNodeName, String strNamespaceUri, String strAttributeName)
			throws Exception {

		if (elemParent == null) {
			return "";
		}

		// first hierarchy only
		Node objChild = XmlInspector.getSpecificElementByName(elemParent, strNodeName, strNamespaceUri);

		if (objChild != null) {
			return XmlInspector.getAttributeValue(objChild, strAttributeName);
		}

		return "";
	}

	/**
	 * gets a specific child element by name and a specific attribute with a specific value
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            name of the child to inspect
	 * @param strAttributeName
	 *            name of the attribute
	 * @param strAttributeValue
	 *            value of the attribute
	 * @return child element if element was found, else null
	 */
	public static Element getSpecificElementByNameAndAttribute(Element elemParent, String strNodeName, String strAttributeName, String strAttributeValue)
			throws Exception {
		// Wrapper that searches only the direct children of elemParent.
		return getSpecificElementByNameAndAttribute(elemParent, strNodeName, strAttributeName, strAttributeValue, true);
	}

	/**
	 * gets a specific child element by name and a specific attribute with a specific value
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            name of the child to inspect
	 * @param strAttributeName
	 *            name of the attribute
	 * @param strAttributeValue
	 *            value of the attribute
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found, else null
	 */
	public static Element getSpecificElementByNameAndAttribute(Element elemParent, String strNodeName, String strAttributeName, String strAttributeValue,
			boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			// Text, comment and other non-element children are skipped.
			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strNodeName) && XmlInspector.getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
					return (Element) objChild;
				}

				// not in first level, search deeper
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector.getSpecificElementByNameAndAttribute((Element) objChild, strNodeName, strAttributeName, strAttributeValue,
							bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets a specific child element by name and a specific attribute with a specific value
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strChildLocalName
	 *            local name of the child to inspect
	 * @param strNamespaceUri
	 *            the namespace of the node
	 * @param strAttributeName
	 *            name of the attribute
	 * @param strAttributeValue
	 *            value of the attribute
	 * @return child element if element was found, else null
	 */
	public static Element getSpecificElementByNameAndAttribute(Element elemParent, String strChildLocalName, String strNamespaceUri, String strAttributeName,
			String strAttributeValue) throws Exception {
		return getSpecificElementByNameAndAttribute(elemParent, strChildLocalName, strNamespaceUri, strAttributeName, strAttributeValue, true);
	}

	/**
	 * gets a specific child element by name and a specific attribute with a specific value
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strChildLocalName
	 *            local name of the child to inspect
	 * @param strNamespaceUri
	 *            the namespace of the node
	 * @param strAttributeName
	 *            name of the attribute
	 * @param strAttributeValue
	 *            value of the attribute
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found, else null
	 */
	public static Element getSpecificElementByNameAndAttribute(Element elemParent, String strChildLocalName, String strNamespaceUri, String strAttributeName,
			String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getLocalName().equals(strChildLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())
						&& XmlInspector.getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
					return (Element) objChild;
				}

				// not in first level, search deeper
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector.getSpecificElementByNameAndAttribute((Element) objChild, strChildLocalName, strNamespaceUri,
							strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets all children which have a specific attribute
	 * 
	 * @param objChildNodeList
	 *            array list to store all children
	 * @param elemParent
	 *            parent element to inspect
	 * @param strChildLocalName
	 *            local name of the child to inspect
	 * @param strNamespaceUri
	 *            the namespace of the node
	 * @param strAttributeName
	 *            name of the attribute
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 */
	public static void getSpecificElementsByNameAndAttributeName(ArrayList<Node> objChildNodeList, Element elemParent, String strChildLocalName,
			String strNamespaceUri, String strAttributeName, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getLocalName().equals(strChildLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())
						&& XmlInspector.hasSpecificAttribute(objChild, strAttributeName)) {
					// The lock is taken only around each add; the walk itself holds no lock. Each
					// single add stays consistent with other code locking the same list.
					synchronized (objChildNodeList) {
						objChildNodeList.add(objChild);
					}
				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					XmlInspector.getSpecificElementsByNameAndAttributeName(objChildNodeList, (Element) objChild, strChildLocalName, strNamespaceUri,
							strAttributeName, bolOnlyFirstHierachy);
				}

			}

		}

	}

	/**
	 * gets all children which has an specific attribute with a specific value
	 * 
	 * @param objChildNodeList
	 *            array list to store all children
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            name of the child to inspect
	 * @param strAttributeName
	 *            name of the attribute
	 * @param strAttributeValue
	 *            value of the attribute
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 */
	public static void getSpecificElementsByNameAndAttribute(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName, String strAttributeName,
			String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strNodeName) && XmlInspector.getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
					synchronized (objChildNodeList) {
						objChildNodeList.add(objChild);
					}
				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					XmlInspector.getSpecificElementsByNameAndAttribute(objChildNodeList, (Element) objChild, strNodeName, strAttributeName, strAttributeValue,
							bolOnlyFirstHierachy);
				}

			}

		}

	}

	public static void getSpecificElementsByNameAndAttribute(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName,
			String strAttributeName, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			if (objChild.getNodeName().equals(strNodeName) && hasSpecificAttribute(objChild, strAttributeName)) {
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add(objChild);
				}
			}
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByNameAndAttribute(objChildNodeList, (Element) objChild, strNodeName, strAttributeName, bolOnlyFirstHierachy);
		}
	}
	
	public static void getSpecificElementsByNameAndAttribute(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName,
			String strNamespaceURI, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			if (objChild.getLocalName().equals(strNodeName) && strNamespaceURI.equals(objChild.getNamespaceURI()) && getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add(objChild);
				}
			}
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByNameAndAttribute(objChildNodeList, (Element) objChild, strNodeName, strNamespaceURI, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
		}
	}
	
	/**
	 * Prefix test on the attribute value. An empty prefix matches every element with this name,
	 * including those without the attribute, because a missing attribute reads as "".
	 */
	public static void getSpecificElementsByNameAndAttributeStartsWith(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName,
			String strNamespaceURI, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			if (objChild.getLocalName().equals(strNodeName) && strNamespaceURI.equals(objChild.getNamespaceURI()) && getAttributeValue(objChild, strAttributeName).startsWith(strAttributeValue)) {
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add(objChild);
				}
			}
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByNameAndAttributeStartsWith(objChildNodeList, (Element) objChild, strNodeName, strNamespaceURI, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
		}
	}

	/**
	 * gets a specific child element by its own name, parent name and an specific attribute with a specific value
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentNodeName
	 *            name of the parent to look for
	 * @param strChildNodeName
	 *            name of the child to look for
	 * @param strAttributeName
	 *            the attribute name
	 * @param strAttributeValue
	 *            the attribute value
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParentAndAttribute(Element elemParent, String strParentNodeName, String strChildNodeName,
			String strAttributeName, String strAttributeValue) throws Exception {
		return getSpecificElementByNameAndParentAndAttribute(elemParent, strParentNodeName, strChildNodeName, strAttributeName, strAttributeValue, true);
	}

	/**
	 * gets a specific child element by its own name, parent name and an specific attribute with a specific value
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentNodeName
	 *            name of the parent to look for
	 * @param strChildNodeName
	 *            name of the child to look for
	 * @param strAttributeName
	 *            the attribute name
	 * @param strAttributeValue
	 *            the attribute value
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParentAndAttribute(Element elemParent, String strParentNodeName, String strChildNodeName,
			String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strChildNodeName) && objChild.getParentNode().getNodeName().equals(strParentNodeName)
						&& XmlInspector.getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
					return (Element) objChild;
				}

				// not in first level, search deeper
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector.getSpecificElementByNameAndParentAndAttribute((Element) objChild, strParentNodeName, strChildNodeName,
							strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets a specific child element by its own name, parent name and an specific attribute with a specific value
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentLocalName
	 *            name of the parent to look for
	 * @param strChildLocalName
	 *            name of the child to look for
	 * @param strNamespaceUri
	 *            namespace to look for
	 * @param strAttributeName
	 *            the attribute name
	 * @param strAttributeValue
	 *            the attribute value
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParentAndAttribute(Element elemParent, String strParentLocalName, String strChildLocalName,
			String strNamespaceUri, String strAttributeName, String strAttributeValue) throws Exception {
		return getSpecificElementByNameAndParentAndAttribute(elemParent, strParentLocalName, strChildLocalName, strNamespaceUri, strAttributeName,
				strAttributeValue, true);
	}

	/**
	 * gets a specific child element by its own name, parent name and an specific attribute with a specific value
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentLocalName
	 *            name of the parent to look for
	 * @param strChildLocalName
	 *            name of the child to look for
	 * @param strNamespaceUri
	 *            namespace to look for
	 * @param strAttributeName
	 *            the attribute name
	 * @param strAttributeValue
	 *            the attribute value
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParentAndAttribute(Element elemParent, String strParentLocalName, String strChildLocalName,
			String strNamespaceUri, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				Node objParentNode = objChild.getParentNode();
				// Parent and child must both be in strNamespaceUri; a parent in another namespace
				// does not qualify.
				if (objChild.getLocalName().equals(strChildLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())
						&& objParentNode.getLocalName().equals(strParentLocalName) && strNamespaceUri.equals(objParentNode.getNamespaceURI())
						&& XmlInspector.getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
					return (Element) objChild;
				}

				// not in right hierarchy, search deeper (grandchildren possibility)
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector.getSpecificElementByNameAndParentAndAttribute((Element) objChild, strParentLocalName, strChildLocalName,
							strNamespaceUri, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets a child element by name from a parent element
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            the name of the child
	 * @return child element if element was found else null
	 */
	public static Element getSpecificElementByName(Element elemParent, String strNodeName) throws Exception {
		return getSpecificElementByName(elemParent, strNodeName, true);
	}

	/**
	 * gets a child element by name from a parent element
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            the name of the child
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found else null
	 */
	public static Element getSpecificElementByName(Element elemParent, String strNodeName, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strNodeName)) {
					return (Element) objChild;
				}

				// not in first level, search deeper
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector.getSpecificElementByName((Element) objChild, strNodeName, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets a child element by name and namespace from a parent element
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strLocalName
	 *            the local name of the child
	 * @param strNamespaceUri
	 *            the namespace of the child
	 * @return child element if element was found else null
	 */
	public static Element getSpecificElementByName(Element elemParent, String strLocalName, String strNamespaceUri) throws Exception {
		return getSpecificElementByName(elemParent, strLocalName, strNamespaceUri, true);
	}

	/**
	 * gets a child element by name and namespace from a parent element
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strLocalName
	 *            the name of the child
	 * @param strNamespaceUri
	 *            the namespace of the child
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found else null
	 */
	public static Element getSpecificElementByName(Element elemParent, String strLocalName, String strNamespaceUri, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getLocalName().equals(strLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())) {
					return (Element) objChild;
				}

				// not in first level, search deeper
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector.getSpecificElementByName((Element) objChild, strLocalName, strNamespaceUri, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * fills an ArrayList by reference with elements by name from a parent element
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param objChildNodeList
	 *            ArrayList of type Node passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            the name of the child
	 */
	public static void getSpecificElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName) throws Exception {
		getSpecificElementsByName(objChildNodeList, elemParent, strNodeName, true);
	}

	/**
	 * fills an ArrayList by reference with elements by name from a parent element
	 * 
	 * @param objChildNodeList
	 *            ArrayList of type Node passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            the name of the child
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 */
	public static void getSpecificElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName, boolean bolOnlyFirstHierachy)
			throws Exception {

		if (elemParent == null) {
			return;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strNodeName)) {
					synchronized (objChildNodeList) {
						objChildNodeList.add(objChild);
					}
				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					XmlInspector.getSpecificElementsByName(objChildNodeList, (Element) objChild, strNodeName, bolOnlyFirstHierachy);
				}

			}

		}

	}

	/**
	 * fills an ArrayList by reference with elements by name from a parent element
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param objChildList
	 *            ArrayList of type Element passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strLocalName
	 *            the local name of the child
	 * @param strNamespaceUri
	 *            the namespace of the child
	 */
	public static void getSpecificElementsByName(ArrayList<Element> objChildList, Element elemParent, String strLocalName, String strNamespaceUri) throws Exception {
		getSpecificElementsByName(objChildList, elemParent, strLocalName, strNamespaceUri, true);
	}

	/**
	 * fills an ArrayList by reference with elements by name from a parent element
	 * 
	 * @param objChildList
	 *            ArrayList of type Element passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strLocalName
	 *            the name of the child
	 * @param strNamespaceUri
	 *            the namespace of the child
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 */
	public static void getSpecificElementsByName(ArrayList<Element> objChildList, Element elemParent, String strLocalName, String strNamespaceUri,
			boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getLocalName().equals(strLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())) {
					synchronized (objChildList) {
						objChildList.add((Element) objChild);
					}
				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					XmlInspector.getSpecificElementsByName(objChildList, (Element) objChild, strLocalName, strNamespaceUri, bolOnlyFirstHierachy);
				}

			}

		}

	}

	/**
	 * fills an ArrayList by reference with unique elements by name from a parent element (only first hierarchy)
	 * 
	 * @param objChildNodeList
	 *            ArrayList of type Node passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            the name of the child
	 * @param bolDeepCompare
	 *            boolean indicating if attribute and children should be inspected
	 */
	public static void getUniqueElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName, boolean bolDeepCompare) throws Exception {
		// Wrapper searching only the direct children of elemParent.
		getUniqueElementsByName(objChildNodeList, elemParent, strNodeName, true, bolDeepCompare);
	}

	/**
	 * fills an ArrayList by reference with unique elements by name from a parent element
	 * 
	 * @param objChildNodeList
	 *            ArrayList of type Node passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strNodeName
	 *            the name of the child
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @param bolDeepCompare
	 *            boolean indicating if attribute and children should be inspected
	 */
	public static void getUniqueElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName, boolean bolOnlyFirstHierachy,
			boolean bolDeepCompare) throws Exception {

		if (elemParent == null) {
			return;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strNodeName) && XmlCompare.isElementInListIncluded(objChildNodeList, (Element) objChild, bolDeepCompare) == -1) {
					synchronized (objChildNodeList) {
						objChildNodeList.add(objChild);
					}
				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					XmlInspector.getUniqueElementsByName(objChildNodeList, (Element) objChild, strNodeName, bolOnlyFirstHierachy, bolDeepCompare);
				}

			}

		}

	}

	/**
	 * compares a element if it matches a CNode structure and returns the specific node if it was found
	 * 
	 * @param elemElement
	 *            the element to compare with the CNode
	 * @param objCNode
	 *            the CNode
	 * @return element if it matches the CNode else null
	 */
	public static Element compareNode(Element elemElement, CNode objCNode) throws Exception {

		ArrayList<Node> objList = new ArrayList<Node>();
		XmlInspector.compareNodes(objList, elemElement, objCNode);

		// No match and a match without any selected CNode both give null.
		if (objList.isEmpty()) {
			return null;
		} else if (objList.size() == 1) {
			return (Element) objList.get(0);
		} else {
			// Reached when the CNode tree selects more than one element, including one selected
			// child CNode matching several XML siblings. The message carries the count, e.g.
			// "size=2".
			throw new Exception("List contains more than one element (size=" + objList.size() + ").");
		}

	}

	/**
	 * compares an element if it matches a CNode structure and stores the selected elements in a list
	 * <p>
	 * <ul>
	 * <li>if XML element was found, the specific node will be stored in <code>ArrayList</code></li>
	 * <li>CNode elements which are not selected will not be copied into the <code>ArrayList</code></li>
	 * </ul>
	 * 
	 * @param elemElement
	 *            the element to compare with the CNode
	 * @param objCNode
	 *            the CNode
	 * @return <code>ArrayList</code> with XML elements if it matches the CNode structure, else an empty list
	 */
	public static ArrayList<Node> compareNodes(Element elemElement, CNode objCNode) throws Exception {

		ArrayList<Node> aList = new ArrayList<Node>();
		XmlInspector.compareNodes(aList, elemElement, objCNode);

		return aList;
	}

	/**
	 * compares an element if it matches a CNode structure and stores the selected elements in a list
	 * <p>
	 * note: elements which are stored in the <code>objNodeResultList</code> will have the structure like defined in the given CNode
	 * <p>
	 * <ul>
	 * <li>if XML element was found, the specific node will be stored over referenced <code>ArrayList</code></li>
	 * <li>CNode elements which are not selected will not be copied into the <code>ArrayList</code></li>
	 * </ul>
	 * 
	 * @param objNodeResultList
	 *            list containing all objects which matches the structure of the CNode structure
	 * @param elemElement
	 *            the element to compare with the CNode
	 * @param objCNode
	 *            the CNode
	 */
	public static void compareNodes(ArrayList<Node> objNodeResultList, Element elemElement, CNode objCNode) throws Exception {

		// check parameter sanity
		if (elemElement == null || objCNode == null) {
			// Null input adds nothing and raises nothing.
			return;
		}

		// get name of element
		String strNodeName = (elemElement.getLocalName() != null && !elemElement.getLocalName().equals("")) ? elemElement.getLocalName() : elemElement
				.getNodeName();

		// check if CNode name equals to element name
		if (objCNode.getName().equals(".") || strNodeName.equals(objCNode.getName())) {

			boolean bolHasAttributes = objCNode.hasAttributes();
			boolean bolHasChildren = objCNode.hasChildren();

			// check namespace
			if (!XmlInspector.compareCNamespace(elemElement, objCNode)) {
				return;
			}

			// check attributes
			if (bolHasAttributes && !XmlInspector.compareCAttributes(elemElement.getAttributes(), objCNode.getAttributeList())) {
				// Attributes are only tested when the CNode declares some.
				return;
			}

			// was found if no children are defined
			CResult objChildrenMatch = new CResult(true);

			// check children
			if (bolHasChildren) {
				NodeList objNodeList = elemElement.getChildNodes();
				int intNodeListLength = objNodeList.getLength();

				ArrayList<CNode> objChildrenList = objCNode.getChildrenList();

				// Every CNode child must be matched by at least one XML child. The first CNode
				// child with no match ends the method without adding anything, not even this
				// element.
				for (int i = 0; i < objChildrenList.size(); i++) {
					// check children
					CResult objChildSuccess = XmlInspector.compareCNodeChildren(objNodeList, intNodeListLength, objChildrenList.get(i));
					if (!objChildSuccess.isSuccess()) {
						return;
					} else {
						// Selections from all CNode children are gathered first. A later failing
						// child therefore leaves the result list untouched.
						objChildrenMatch.getSelectedNodeList().addAll(objChildSuccess.getSelectedNodeList());
					}
				}

			}

			// The element itself is added before the nodes selected below it. compareCNodeChildren
			// adds a selected child after its own selected descendants, so the order in the result
			// depends on depth.
			if (objCNode.isSelected()) {
				objNodeResultList.add(elemElement);
			}
			// Nodes selected below are added even when this CNode itself is not selected.
			objNodeResultList.addAll(objChildrenMatch.getSelectedNodeList());

		}

	}

	/**
	 * Matches one CNode against all element children in the list. Success means at least one child
	 * matched by name, namespace, attributes and children. The selected nodes of all matching
	 * children are gathered in the result, and text and comment nodes are skipped.
	 */
	private static CResult compareCNodeChildren(NodeList objNodeList, int intNodeListLength, CNode objCNode) throws Exception {

		// Starts as failed and becomes success if any element child matches. Every matching
		// sibling contributes its selected nodes, not only the first.
		CResult objResult = new CResult(false);

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChildNode = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChildNode.getNodeType()) {

				// get name
				String strNodeName = (objChildNode.getLocalName() != null && !objChildNode.getLocalName().equals("")) ? objChildNode.getLocalName() : objChildNode
						.getNodeName();

				// found matching child
				if (strNodeName.equals(objCNode.getName())) {

					// attribute and namespace properties
					boolean bolNamespaceMatch = XmlInspector.compareCNamespace((Element) objChildNode, objCNode);
					boolean bolAttrMatch = true;

					// Attributes are tested only when the namespace matched, and children only
					// when both matched, so a failed earlier test skips the later ones.
					if (objCNode.hasAttributes() && bolNamespaceMatch) {
						bolAttrMatch = XmlInspector.compareCAttributes(objChildNode.getAttributes(), objCNode.getAttributeList());
					}

					// defines if we were success
					CResult objChildrenMatch = new CResult(true);

					if (objCNode.hasChildren() && bolAttrMatch && bolNamespaceMatch) {

						// get children
						NodeList objChildNodeList = objChildNode.getChildNodes();
						int intChildNodeListLength = objChildNodeList.getLength();

						// get children node properties
						ArrayList<CNode> objChildrenList = objCNode.getChildrenList();

						// check each children
						for (int i = 0; i < objChildrenList.size(); i++) {
							// check children
							CResult objChildSuccess = XmlInspector.compareCNodeChildren(objChildNodeList, intChildNodeListLength, objChildrenList.get(i));
							// A child CNode that matches but selects nothing leaves the collected
							// list as it is.
							if (objChildSuccess.isSuccess() && objChildSuccess.getSelectedNodeList().size() > 0) {
								objChildrenMatch.getSelectedNodeList().addAll(objChildSuccess.getSelectedNodeList());
							}
							// child did not match, discard collected results
							else if (!objChildSuccess.isSuccess()) {
								// One unmatched child CNode rejects this XML child. Nodes already
								// collected from its other CNode children are dropped, so no
								// partial match reaches the result.
								objChildrenMatch.setSuccess(false);
								objChildrenMatch.getSelectedNodeList().clear();
								break;
							}
						}

					}

					// Only XML children that pass all three tests change the result. A failing
					// child is skipped and the next sibling is tried.
					if (bolNamespaceMatch && bolAttrMatch && objChildrenMatch.isSuccess()) {
						// only add if CNode is really selected
						if (objCNode.isSelected()) {
							// Added after its descendants' selections, so a selected child follows
							// the nodes selected inside it.
							objChildrenMatch.getSelectedNodeList().add(objChildNode);
						}
						objResult.setSuccess(true);
						objResult.getSelectedNodeList().addAll(objChildrenMatch.getSelectedNodeList());
					}

				}

			}

		}

		return objResult;
	}

	/**
	 * Namespace test shared by the top element and by every child matched in compareCNodeChildren.
	 */
	private static boolean compareCNamespace(Element elemElement, CNode objCNode) throws Exception {

		// check sanity
		String strCNamespaceURI = objCNode.getNamespaceURI();
		// check namespace
		if (strCNamespaceURI != null && !strCNamespaceURI.equals("") && !strCNamespaceURI.equals(elemElement.getNamespaceURI())) {
			return false;
		}

		return true;
	}

	/**
	 * Checks the attributes of one element against the CAttribute entries in list order and
	 * returns false on the first entry that fails.
	 */
	private static boolean compareCAttributes(NamedNodeMap objAttrs, ArrayList<CAttribute> objAttributeList) throws Exception {

		// check sanity
		if (objAttributeList == null) {
			// A null attribute list puts no constraint on the element.
			return true;
		}

		// check sanity
		if (objAttrs == null) {
			// A null map, as returned for non-element nodes, fails any non-null list, even an
			// empty one or one whose entries would accept a missing attribute.
			return false;
		}

		Attr objAttr;
		for (CAttribute objCAttr : objAttributeList) {

			// get attribute by name
			objAttr = (Attr) objAttrs.getNamedItem(objCAttr.getName());

			// evaluate isNull
			if (objCAttr.isNull()) {
				// isNull is checked before doesExist, and both come before the value test. A
				// CAttribute with isNull set is judged only on the attribute being absent or
				// empty, whatever its other flags say.
				if (objAttr == null || objAttr.getValue() == null || objAttr.getValue().equals("")) {
					continue;
				}
				return false;
			}

			// evaluate doesExist
			if (objCAttr.isDoesExist()) {
				// doesExist asks only for presence; the attribute's value, even an empty one, is
				// not looked at.
				if (objAttr != null) {
					continue;
				} else {
					return false;
				}
			}

			// attribute was not found
			if (objAttr == null) {
				// A missing attribute satisfies the entry only when isNot is set.
				if (objCAttr.isNot()) {
					continue;
				} else {
					return false;
				}
			}
			// attribute was found
			else {

				// check value
				if (objCAttr.getValue() != null) {

					// The CAttribute value is used as a regular expression that must match the
					// whole attribute value, not a substring and not a literal. A value of "a.c"
					// matches "abc" and "a-c", while "b" does not match "abc".
					boolean bolMatch = objAttr.getValue().matches(objCAttr.getValue());
					// Fails when the match result disagrees with what isNot asks for. Without
					// isNot a match is required; with isNot a non-match is required. With value
					// "x" and isNot set, an attribute "x" fails and "y" passes.
					if ((!bolMatch && !objCAttr.isNot()) || (bolMatch && objCAttr.isNot())) {
						return false;
					}

				}

			}

		}

		return true;
	}

	/**
	 * gets a specific child element by its own name and parent name
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentLocalName
	 *            name of the parent to look for
	 * @param strChildLocalName
	 *            name of the child to look for
	 * @param strNamespaceUri
	 *            namespace to look for
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParent(Element elemParent, String strParentLocalName, String strChildLocalName, String strNamespaceUri)
			throws Exception {
		return getSpecificElementByNameAndParent(elemParent, strParentLocalName, strChildLocalName, strNamespaceUri, true);
	}

	/**
	 * gets a specific child element by its own name and parent name
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentLocalName
	 *            name of the parent to look for
	 * @param strChildLocalName
	 *            name of the child to look for
	 * @param strNamespaceUri
	 *            namespace to look for
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParent(Element elemParent, String strParentLocalName, String strChildLocalName, String strNamespaceUri,
			boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objPotentialParent = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objPotentialParent.getNodeType()) {

				// found a potential parent
				if (objPotentialParent.getLocalName().equals(strParentLocalName) && strNamespaceUri.equals(objPotentialParent.getNamespaceURI())) {

					// Only direct children of the potential parent are searched here, and the
					// first match is returned.
					Element objChild = XmlInspector.getSpecificElementByName((Element) objPotentialParent, strChildLocalName, strNamespaceUri);
					if (objChild != null) {
						return objChild;
					}

				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objPotentialParent.hasChildNodes()) {
					// Runs whether or not this element was a potential parent, so a deeper
					// parent-child pair can still be found.
					Node objRecursiveChild = XmlInspector.getSpecificElementByNameAndParent((Element) objPotentialParent, strParentLocalName, strChildLocalName,
							strNamespaceUri, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets a specific child element by its own name and parent name
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentNodeName
	 *            name of the parent to look for
	 * @param strChildNodeName
	 *            name of the child to look for
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParent(Element elemParent, String strParentNodeName, String strChildNodeName) throws Exception {
		return getSpecificElementByNameAndParent(elemParent, strParentNodeName, strChildNodeName, true);
	}

	/**
	 * gets a specific child element by its own name and parent name
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentNodeName
	 *            name of the parent to look for
	 * @param strChildNodeName
	 *            name of the child to look for
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found and its parent has the same element name
	 */
	public static Element getSpecificElementByNameAndParent(Element elemParent, String strParentNodeName, String strChildNodeName, boolean bolOnlyFirstHierachy)
			throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strChildNodeName) && objChild.getParentNode().getNodeName().equals(strParentNodeName)) {
					return (Element) objChild;
				}

				// not in first level, search deeper
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector
							.getSpecificElementByNameAndParent((Element) objChild, strParentNodeName, strChildNodeName, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets a specific child element by its own name and parent name
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strLocalName
	 *            name of the parent to look for
	 * @param strChildLocalName
	 *            name of the child to look for
	 * @param strChildContent
	 *            the content of the child node to look for
	 * @param strNamespaceUri
	 *            the namespace uri of the child node to look for
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 * @return parent element if a child was found with the same name and content
	 */
	public static Element getSpecificElementByNameAndChildContent(Element elemParent, String strLocalName, String strChildLocalName, String strChildContent,
			String strNamespaceUri, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next potential node
			Node objPotentialNode = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objPotentialNode.getNodeType()) {

				// found matching node
				if (objPotentialNode.getLocalName().equals(strLocalName) && strNamespaceUri.equals(objPotentialNode.getNamespaceURI())) {

					// Only the first child with that name is compared. A later same-named sibling
					// with the wanted content is not tried. The content must equal strChildContent
					// exactly, whitespace and nested text included.
					Element elemPotentialChild = XmlInspector.getSpecificElementByName((Element) objPotentialNode, strChildLocalName, strNamespaceUri);
					if (elemPotentialChild != null && elemPotentialChild.getTextContent() != null
							&& elemPotentialChild.getTextContent().equals(strChildContent)) {
						// Returns the element that holds the matching child, not the child.
						return (Element) objPotentialNode;
					}

				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objPotentialNode.hasChildNodes()) {
					Element objRecursiveChild = XmlInspector.getSpecificElementByNameAndChildContent((Element) objPotentialNode, strLocalName, strChildLocalName,
							strChildContent, strNamespaceUri, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * gets all child elements by its own name and parent name
	 * 
	 * @param objResultList
	 *            ArrayList of type Element passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentLocalName
	 *            name of the parent to look for
	 * @param strChildLocalName
	 *            name of the child to look for
	 * @param strNamespaceUri
	 *            namespace to look for
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 */
	public static void getSpecificElementsByNameAndParent(ArrayList<Element> objResultList, Element elemParent, String strParentLocalName, String strChildLocalName,
			String strNamespaceUri, boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objPotentialParent = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objPotentialParent.getNodeType()) {

				// found a potential parent
				if (objPotentialParent.getLocalName().equals(strParentLocalName) && strNamespaceUri.equals(objPotentialParent.getNamespaceURI())) {

					// Adds every direct child named strChildLocalName. Nested children are reached
					// only when the recursion below meets another matching parent.
					XmlInspector.getSpecificElementsByName(objResultList, (Element) objPotentialParent, strChildLocalName, strNamespaceUri);

				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objPotentialParent.hasChildNodes()) {
					XmlInspector.getSpecificElementsByNameAndParent(objResultList, (Element) objPotentialParent, strParentLocalName, strChildLocalName,
							strNamespaceUri, bolOnlyFirstHierachy);
				}

			}

		}

	}

	/**
	 * gets all children elements by its own name and parent name
	 * 
	 * @param objNodeResultList
	 *            ArrayList of type Node passed by reference
	 * @param elemParent
	 *            parent element to inspect
	 * @param strParentNodeName
	 *            name of the parent to look for
	 * @param strChildNodeName
	 *            name of the child to look for
	 * @param bolOnlyFirstHierachy
	 *            boolean indicating if only first hierarchy should be inspected
	 */
	public static void getSpecificElementsByNameAndParent(ArrayList<Node> objNodeResultList, Element elemParent, String strParentNodeName, String strChildNodeName,
			boolean bolOnlyFirstHierachy) throws Exception {

		if (elemParent == null) {
			return;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (objChild.getNodeName().equals(strChildNodeName) && objChild.getParentNode().getNodeName().equals(strParentNodeName)) {
					// The parent compared is the element being scanned. Matches are appended in
					// document order, an outer match before those inside it.
					objNodeResultList.add(objChild);
				}

				// not in first level, search deeper
				if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					XmlInspector.getSpecificElementsByNameAndParent(objNodeResultList, (Element) objChild, strParentNodeName, strChildNodeName, bolOnlyFirstHierachy);
				}

			}

		}

	}

	/**
	 * gets a specific child element by an specific attribute with a specific value
	 * <p>
	 * note: only first hierarchy is searched
	 * 
	 * @param elemParent
	 *            parent element to inspect
	 * @param strAttributeName
	 *            name of the attribute to look for
	 * @param strAttributeValue
	 *            value of the attribute to look for
	 * @return child element if element was found and it has the same specific attribute with a specific value
	 */
	public static Element getSpecificElementByAttribute(Element elemParent, String strAttributeName, String strAttributeValue) throws Exception {
		return getSpecificElementByAttribute(elemParent, strAttributeName, strAttributeValue, true);
	}

	/**
	 * gets a specific child element by an specific attribute with a specific value
	 *
	 * @param elemParent
	 *              parent element to inspect
	 * @param strAttributeName
	 *              name of the attribute to look for
	 * @param strAttributeValue
	 *              value of the attribute to look for
	 * @param bolOnlyFirstHierachy
	 *              boolean indicating if only first hierarchy should be inspected
	 * @return child element if element was found and it has the same specific attribute with a specific value
	 */
	public static Element getSpecificElementByAttribute(Element elemParent, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy)
			throws Exception {

		if (elemParent == null) {
			return null;
		}

		NodeList objNodeList = elemParent.getChildNodes();
		int intNodeListLength = objNodeList.getLength();

		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {

			// get next child
			Node objChild = objNodeList.item(intIndex);

			if (Node.ELEMENT_NODE == objChild.getNodeType()) {

				// found matching child
				if (XmlInspector.getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
					return (Element) objChild;
				}

				// not in first level, search deeper
				else if (!bolOnlyFirstHierachy && objChild.hasChildNodes()) {
					Node objRecursiveChild = XmlInspector.getSpecificElementByAttribute((Element) objChild, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
					if (objRecursiveChild != null) {
						return (Element) objRecursiveChild;
					}
				}

			}

		}

		return null;
	}

	/**
	 * checks if an element contains textual content or child elements
	 * 
	 * @param elemContentNode
	 *            the content node to check
	 * @return true if node contains children or textual content, else false
	 */
	public static boolean hasContent(Element elemContentNode) throws Exception {

		// check sanity
		if (elemContentNode == null) {
			return false;
		}

		// check if it has child nodes
		boolean bolHasChildNodes = elemContentNode.hasChildNodes();

		// get textual content
		String strTextContent = elemContentNode.getTextContent();

		// return if it contains either children or textual content
		if ((strTextContent == null || strTextContent.trim().equals("")) && !bolHasChildNodes) {
			return false;
		} else {
			return true;
		}

	}

}
