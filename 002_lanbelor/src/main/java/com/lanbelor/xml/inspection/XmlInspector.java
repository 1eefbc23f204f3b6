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

public class XmlInspector {

	/**
	 * Returns "" for a null node, a node without an attribute map, a missing attribute or a null
	 * value. Callers can therefore call equals on the result directly. As a consequence, searching
	 * for the value "" also finds elements that lack the attribute.
	 */
	public static String getAttributeValue(Node objNode, String strAttributeName) {
		// check parameters
		if (objNode==null || objNode.getAttributes()==null) return "";
		// initialize variables
		Node objAttr=objNode.getAttributes().getNamedItem(strAttributeName);
		String strValue="";
		// check
		if (objAttr!=null) {
			strValue=objAttr.getNodeValue();
			if (strValue==null) strValue="";
		}
		// return
		return strValue;
	}
	
	/**
	 * An empty or missing attribute gives the default. Any other value is parsed with
	 * Boolean.parseBoolean, so only "true" in any case gives true. "yes" gives false, not the
	 * default.
	 */
	public static boolean getAttributeBooleanValue(Node objNode, String strAttributeName, boolean bolDefault) throws Exception {
		// initialize
		String strValue=getAttributeValue(objNode, strAttributeName);
		// check
		if (strValue==null || strValue.equals("")) return bolDefault;
		// return
		return Boolean.parseBoolean(strValue);
	}

	/**
	 * Same empty-string rules as getAttributeValue, but the lookup is by namespace URI and local
	 * name.
	 */
	public static String getAttributeNSValue(Node objNode, String strAttributeName, String strNamespaceUri) throws Exception {
		// check parameters
		if (objNode==null || objNode.getAttributes()==null) return "";
		// initialize variables
		Node objAttr=objNode.getAttributes().getNamedItemNS(strNamespaceUri, strAttributeName);
		String strValue="";
		// check
		if (objAttr!=null) {
			strValue=objAttr.getNodeValue();
			if (strValue==null) strValue="";
		}
		// return
		return (strValue);
	}
	
	/**
	 * Checks presence only. An attribute with an empty value still counts.
	 */
	public static boolean hasSpecificAttribute(Node objNode, String strAttributeName) throws Exception {
		// check parameters
		if (objNode==null || objNode.getAttributes()==null) return false;
		if (objNode.getAttributes().getNamedItem(strAttributeName)!=null)
			return true;
		else
			return false;
	}
	
	/**
	 * Looks only at direct children. getTextContent joins the text of all descendants. A missing
	 * element and an empty one both give "".
	 */
	public static String getContentByElementName(Element elemParent, String strName) throws Exception {
		if (elemParent==null) return "";
		Node objNode=getSpecificElementByName(elemParent, strName);
		if (objNode!=null)
			return objNode.getTextContent();
		else
			return "";
	}
	
	public static String getContentByElementNameNS(Element elemParent, String strName, String strNamespaceURI) throws Exception {
		if (elemParent==null) return "";
		Node objNode=getSpecificElementByName(elemParent, strName, strNamespaceURI);
		if (objNode!=null)
			return objNode.getTextContent();
		else
			return "";
	}
	
	/**
	 * Takes the first element with this namespace and local name anywhere below the document
	 * element. Its first child element is handed to XmlReader, which returns it as a Document.
	 * Gives null for a null document, no such element or an element without child elements.
	 */
	public static Document getXMLContentByElementNameNS(Document xmlDocument, String strNamespaceURI, String strName) throws Exception {
		// check parameters
		if (xmlDocument==null) return null;
		// initialize variables
		Node objNode=xmlDocument.getDocumentElement().getElementsByTagNameNS(strNamespaceURI, strName).item(0);
		if (objNode==null) return null;
		Node objFirstChild=objNode.getFirstChild();
		while (objFirstChild!=null && objFirstChild.getNodeType()!=Node.ELEMENT_NODE) objFirstChild=objFirstChild.getNextSibling();
		Element elemContentOfNode=(Element) objFirstChild;
		// check
		if (elemContentOfNode!=null) {
			XmlReader objReader=new XmlReader();
			return objReader.read(elemContentOfNode);
		}
		// return
		return null;
	}

	public static String getAttributeValueFromChildByNameAndAttribute(Element elemParent,
			String strNodeName,
			String strAttributeName) throws Exception {
		// check parameter
		if (elemParent==null) return "";
		// initialize variables
		Node objChild=getSpecificElementByName(elemParent, strNodeName);
		String strResult="";
		// check
		if (objChild!=null)
			strResult=getAttributeValue(objChild, strAttributeName);
		// return
		return (strResult);
	}

	/**
	 * The child is found by namespace, but the attribute is read by qualified name without a
	 * namespace.
	 */
	public static String getAttributeValueFromChildByNameAndAttribute(Element elemParent,
			String strNodeName,
			String strNamespaceUri,
			String strAttributeName) throws Exception {
		// check parameter
		if (elemParent==null) return "";
		// initialize variables
		Node objChild=getSpecificElementByName(elemParent, strNodeName, strNamespaceUri);
		String strResult="";
		// check
		if (objChild!=null)
			strResult=getAttributeValue(objChild, strAttributeName);
		// return
		return (strResult);
	}
	
	public static Element getSpecificElementByNameAndAttribute(Element elemParent, String strNodeName,
			String strAttributeName, String strAttributeValue) throws Exception {
		return getSpecificElementByNameAndAttribute(elemParent, strNodeName, strAttributeName, strAttributeValue, true);
	}

	/**
	 * Depth-first in document order. Each child is tested before its own subtree, so the first
	 * match in document order wins. Node type 1 is an element node, and text, comment and other
	 * nodes are skipped. With bolOnlyFirstHierachy true, only the direct children are searched.
	 */
	public static Element getSpecificElementByNameAndAttribute(Element elemParent, String strNodeName,
			String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			// getNodeName includes any prefix, so "x:item" does not equal "item".
			if (objChild.getNodeName().equals(strNodeName) && getAttributeValue(objChild, strAttributeName).equals(strAttributeValue))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByNameAndAttribute((Element) objChild, strNodeName, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	public static Element getSpecificElementByNameAndAttribute(Element elemParent, String strNodeName,
			String strNamespaceURI, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			// Matches by local name and exact namespace URI, so the prefix used in the document
			// does not matter.
			if (objChild.getLocalName().equals(strNodeName) && strNamespaceURI.equals(objChild.getNamespaceURI()) && getAttributeValue(objChild, strAttributeName).equals(strAttributeValue))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByNameAndAttribute((Element) objChild, strNodeName, strNamespaceURI, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	/**
	 * Appends every match in document order to the caller's list, which is not cleared. Only the
	 * add itself is synchronized on the list.
	 */
	public static void getSpecificElementsByNameAndAttributeName(ArrayList<Node> objChildNodeList, Element elemParent, String strChildLocalName,
			String strNamespaceUri, String strAttributeName, boolean bolOnlyFirstHierachy) throws Exception {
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
			if (objChild.getLocalName().equals(strChildLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI()) && hasSpecificAttribute(objChild, strAttributeName)) {
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add(objChild);
				}
			}
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByNameAndAttributeName(objChildNodeList, (Element) objChild, strChildLocalName, strNamespaceUri, strAttributeName, bolOnlyFirstHierachy);
		}
	}
	
	public static void getSpecificElementsByNameAndAttribute(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName,
			String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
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
			if (objChild.getNodeName().equals(strNodeName) && getAttributeValue(objChild, strAttributeName).equals(strAttributeValue)) {
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add(objChild);
				}
			}
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByNameAndAttribute(objChildNodeList, (Element) objChild, strNodeName, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
		}
	}
	
	/**
	 * Searches direct children only.
	 */
	public static Element getSpecificElementByNameAndParentAndAttribute(Element elemParent, String strParentNodeName,
			String strChildNodeName, String strAttributeName, String strAttributeValue) throws Exception {
		return getSpecificElementByNameAndParentAndAttribute(elemParent, strParentNodeName, strChildNodeName, strAttributeName, strAttributeValue, true);
	}

	public static Element getSpecificElementByNameAndParentAndAttribute(Element elemParent, String strParentNodeName,
			String strChildNodeName, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			// The parent of objChild is always elemParent here. At each level, the parent test
			// therefore checks the element whose children are being scanned.
			if (objChild.getNodeName().equals(strChildNodeName) && objChild.getParentNode().getNodeName().equals(strParentNodeName) && getAttributeValue(objChild, strAttributeName).equals(strAttributeValue))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByNameAndParentAndAttribute((Element) objChild, strParentNodeName, strChildNodeName, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	/**
	 * The parent and the child must both be in strNamespaceUri.
	 */
	public static Element getSpecificElementByNameAndParentAndAttribute(Element elemParent, String strParentLocalName,
			String strChildLocalName, String strNamespaceUri, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild, objParentNode;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			objParentNode=objChild.getParentNode();
			if (objChild.getLocalName().equals(strChildLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())
					&& objParentNode.getLocalName().equals(strParentLocalName) && strNamespaceUri.equals(objParentNode.getNamespaceURI())
					&& getAttributeValue(objChild, strAttributeName).equals(strAttributeValue))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByNameAndParentAndAttribute((Element) objChild, strParentLocalName, strChildLocalName, strNamespaceUri, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}

	/**
	 * Searches direct children only.
	 */
	public static Element getSpecificElementByName(Element elemParent, String strNodeName) throws Exception {
		return getSpecificElementByName(elemParent, strNodeName, true);
	}
	
	public static Element getSpecificElementByName(Element elemParent, String strNodeName, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			if (objChild.getNodeName().equals(strNodeName))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByName((Element) objChild, strNodeName, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	public static Element getSpecificElementByName(Element elemParent, String strLocalName, String strNamespaceUri) throws Exception {
		return getSpecificElementByName(elemParent, strLocalName, strNamespaceUri, true);
	}
	
	public static Element getSpecificElementByName(Element elemParent, String strLocalName, String strNamespaceUri, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			if (objChild.getLocalName().equals(strLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI()))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByName((Element) objChild, strLocalName, strNamespaceUri, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	public static void getSpecificElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName) throws Exception {
		getSpecificElementsByName(objChildNodeList, elemParent, strNodeName, true);
	}
	
	/**
	 * Appends matches to the caller's list without clearing it. Matches come in document order,
	 * with an element ahead of its matching descendants.
	 */
	public static void getSpecificElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName, boolean bolOnlyFirstHierachy) throws Exception {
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
			if (objChild.getNodeName().equals(strNodeName)) {
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add(objChild);
				}
			}
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByName(objChildNodeList, (Element) objChild, strNodeName, bolOnlyFirstHierachy);
		}
	}
	
	public static void getSpecificElementsByName(ArrayList<Element> objChildNodeList, Element elemParent, String strLocalName, String strNamespaceUri) throws Exception {
		getSpecificElementsByName(objChildNodeList, elemParent, strLocalName, strNamespaceUri, true);
	}
	
	public static void getSpecificElementsByName(ArrayList<Element> objChildNodeList, Element elemParent, String strLocalName, String strNamespaceUri, boolean bolOnlyFirstHierachy) throws Exception {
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
			if (objChild.getLocalName().equals(strLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())) {
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add((Element) objChild);
				}
			}
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByName(objChildNodeList, (Element) objChild, strLocalName, strNamespaceUri, bolOnlyFirstHierachy);
		}
	}
		
	/**
	 * Searches direct children only.
	 */
	public static void getUniqueElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName, boolean bolDeepCompare) throws Exception {
		getUniqueElementsByName(objChildNodeList, elemParent, strNodeName, true, bolDeepCompare);
	}
	
	public static void getUniqueElementsByName(ArrayList<Node> objChildNodeList, Element elemParent, String strNodeName, boolean bolOnlyFirstHierachy, boolean bolDeepCompare) throws Exception {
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
			// isElementInListIncluded returns -1 for an element that is not yet in the list.
			// Elements that were already in the caller's list also count as duplicates, so only
			// the first of equal elements is kept.
			if (objChild.getNodeName().equals(strNodeName) 
					&& XmlCompare.isElementInListIncluded(objChildNodeList, (Element) objChild, bolDeepCompare) == -1) { // element not included in list
				// synchronize adding of element
				synchronized(objChildNodeList) {
					objChildNodeList.add(objChild);
				}
			}			
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getUniqueElementsByName(objChildNodeList, (Element) objChild, strNodeName, bolOnlyFirstHierachy, bolDeepCompare);
		}
	}
	
	/**
	 * Returns null for no match and the single element for exactly one match. Two or more selected
	 * nodes raise an exception that carries the count.
	 */
	public static Element compareNode(Element elemElement, CNode objCNode)
			throws Exception {
		// initialize list
		ArrayList<Node> objList = new ArrayList<Node>();
		compareNodes(objList, elemElement, objCNode);
		// check
		if (objList.isEmpty()) 
			return null;
		else {
			if (objList.size()==1)
				return (Element) objList.get(0);
			else
				throw new Exception("List contains more than one element (size="+objList.size()+").");
		}
	}
	
	public static ArrayList<Node> compareNodes(Element elemElement, CNode objCNode)
			throws Exception {
		// initialize list
		ArrayList<Node> aList = new ArrayList<Node>();
		compareNodes(aList, elemElement, objCNode);
		// return
		return aList;
	}

	/**
	 * Tests elemElement against the pattern objCNode. The checks run in order: name, then
	 * namespace, then attributes, then children. Any failed check returns without adding anything,
	 * so a partial match never leaves nodes in objNodeResultList. Results are appended, and the
	 * list is not cleared first.
	 */
	public static void compareNodes(ArrayList<Node> objNodeResultList,
			Element elemElement, CNode objCNode) throws Exception {
		// check parameter
		if (elemElement == null || objCNode == null) {
			return;
		}
		// get element name without namespace
		String strNodeName = (elemElement.getLocalName() != null && !elemElement
				.getLocalName().equals("")) ? elemElement.getLocalName()
				: elemElement.getNodeName();
		// check if name of element and name of cnode are equal
		if (!objCNode.getName().equals(".")) {
			if (!strNodeName.equals(objCNode.getName())) {
				return;
			}
		}
		// check attributes and children
		boolean bolHasAttributes = objCNode.hasAttributes();
		boolean bolHasChildren = objCNode.hasChildren();
		// compare namespace
		if(!compareCNamespace(elemElement, objCNode)) {
			return;
		}
		// check attributes if they are defined
		if (bolHasAttributes) {
			if (!compareCAttributes(elemElement.getAttributes(),
					objCNode.getAttributeList())) {
				return;
			}
		}
		// check if children are defined and add all results to a list
		CResult objChildrenMatch = new CResult(true);
		if (bolHasChildren) { // children exists
			// initialize variables
			NodeList objNodeList = elemElement.getChildNodes();
			int intNodeListLength = objNodeList.getLength();
			// check all children
			ArrayList<CNode> objChildrenList = objCNode.getChildrenList();
			// Every child pattern has to be matched by at least one element child. One unmatched
			// child pattern rejects the whole element.
			for (int i = 0; i < objChildrenList.size(); i++) {
				CResult objChildSuccess = compareCNodeChildren(objNodeList, intNodeListLength, objChildrenList.get(i));
				if (!objChildSuccess.isSuccess()) {
					return;
				} else {
					objChildrenMatch.getSelectedNodeList().addAll(objChildSuccess.getSelectedNodeList());
				}
			}
		}
		// add element to list, if element is selected
		if (objCNode.isSelected()) {
			objNodeResultList.add(elemElement);
		}
		// add all children to list
		objNodeResultList.addAll(objChildrenMatch.getSelectedNodeList());
	}

	/**
	 * Scans the sibling element nodes for ones that match objCNode. The result succeeds when at
	 * least one sibling matches. Selected nodes from every matching sibling are gathered, not just
	 * the first. For example, three <item> siblings where two match give two entries when the
	 * pattern is selected.
	 */
	private static CResult compareCNodeChildren(NodeList objNodeList,
			int intNodeListLength, CNode objCNode) throws Exception {
		// initialize variables
		Node objChildNode;
		String strNodeName;
		CResult objResult = new CResult(false);
		// check all children
		for (int intIndex = 0; intIndex < intNodeListLength; intIndex++) {
			objChildNode = objNodeList.item(intIndex);
			// check if node is element
			if (objChildNode.getNodeType() == Node.ELEMENT_NODE) {
				// get name without namespace
				strNodeName = (objChildNode.getLocalName() != null && !objChildNode
						.getLocalName().equals("")) ? objChildNode
						.getLocalName() : objChildNode.getNodeName();
				// compare name of element and cnode name
				if (strNodeName.equals(objCNode.getName())) {
					// namespace compare
					boolean bolNamespaceMatch = compareCNamespace((Element) objChildNode, objCNode);
					// attribute compare
					boolean bolAttrMatch = true;
					// do attribute compare only if namespace does match
					if (objCNode.hasAttributes() && bolNamespaceMatch) {
						bolAttrMatch = compareCAttributes(objChildNode.getAttributes(), objCNode.getAttributeList());
					}
					// check if children are defined and add all results to a list
					CResult objChildrenMatch = new CResult(true);
					// Children are checked only after namespace and attributes already match, so a
					// mismatch is not searched any deeper.
					if (objCNode.hasChildren() && bolAttrMatch && bolNamespaceMatch) { // children exists
						// initialize variables
						NodeList objChildNodeList = objChildNode.getChildNodes();
						int intChildNodeListLength = objChildNodeList.getLength();
						// check all children
						ArrayList<CNode> objChildrenList = objCNode.getChildrenList();
						for (int i=0; i<objChildrenList.size(); i++) {
							CResult objChildSuccess = compareCNodeChildren(objChildNodeList, intChildNodeListLength, objChildrenList.get(i));
							// A child pattern that matched without selecting anything adds
							// nothing. A failing one clears what has been gathered so far and
							// rejects this sibling.
							if (objChildSuccess.isSuccess() && objChildSuccess.getSelectedNodeList().size()>0)
								objChildrenMatch.getSelectedNodeList().addAll(objChildSuccess.getSelectedNodeList());
							else if (objChildSuccess.isSuccess()==false) {
								objChildrenMatch.setSuccess(false);
								objChildrenMatch.getSelectedNodeList().clear();
								break;
							}
						}
					}
					if (bolNamespaceMatch && bolAttrMatch && objChildrenMatch.isSuccess()) {
						if (objCNode.isSelected())
							objChildrenMatch.getSelectedNodeList().add(objChildNode);
						objResult.setSuccess(true);
						objResult.getSelectedNodeList().addAll(objChildrenMatch.getSelectedNodeList());
					}
				}
			}
		}
		// return
		return objResult;
	}
	
	/**
	 * A null or empty namespace on the pattern accepts any namespace, including none. Otherwise
	 * the element's namespace URI has to be exactly equal. An element without a namespace then
	 * fails.
	 */
	private static boolean compareCNamespace(Element elemElement, CNode objCNode) throws Exception {
		// check namespace and return
		String strCNamespaceURI=objCNode.getNamespaceURI();
		if (strCNamespaceURI!=null && !strCNamespaceURI.equals("") && !strCNamespaceURI.equals(elemElement.getNamespaceURI())) {
			return false;
		}
		return true;
	}
	
	/**
	 * An absent pattern list accepts any element. An element without an attribute map is rejected
	 * once a list is given. Attributes are looked up by qualified name, without a namespace.
	 */
	private static boolean compareCAttributes(NamedNodeMap objAttrs, ArrayList<CAttribute> objAttributeList) throws Exception {
		if (objAttributeList==null) return true;
		if (objAttrs==null) return false;
		Attr objAttr;
		for (CAttribute objCAttr : objAttributeList) {
			objAttr = (Attr) objAttrs.getNamedItem(objCAttr.getName()); 
			// Every entry has to hold; the first one that fails ends the loop with false.
			if (objCAttr.isNull()) {
				if (!(objAttr==null || objAttr.getValue()==null || objAttr.getValue().equals(""))) return false; // only if not null the attribute value is false
			} else if (objCAttr.isDoesExist()) {
				if (objAttr==null) return false; // only if it exist the attribute value is true
			} else {
				// A missing attribute satisfies only a negated entry.
				if (objAttr==null) {
					if (!objCAttr.isNot()) return false;
				}
				else {
					if (objCAttr.getValue()!=null) {
						// The pattern value is a regular expression that has to match the whole
						// value. For example, "ab.*" matches "abc", but "b" does not. isNot
						// inverts the outcome, and a null pattern value skips the value check.
						boolean bolMatch=objAttr.getValue().matches(objCAttr.getValue());
						if ((!bolMatch && !objCAttr.isNot()) || (bolMatch && objCAttr.isNot()))
							return false;
					}
				}
			}
		}
		return true;
	}

	public static Element getSpecificElementByNameAndParent(Element elemParent,
			String strParentLocalName, String strChildLocalName,
			String strNamespaceUri) throws Exception {
		return getSpecificElementByNameAndParent(elemParent, strParentLocalName, strChildLocalName, strNamespaceUri, true);
	}
	
	/**
	 * The namespace URI applies to both parent and child. With bolOnlyFirstHierachy true, only the
	 * direct children of elemParent are tested.
	 */
	public static Element getSpecificElementByNameAndParent(Element elemParent,
			String strParentLocalName, String strChildLocalName,
			String strNamespaceUri, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild, objParentNode;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			objParentNode=objChild.getParentNode();
			if (objChild.getLocalName().equals(strChildLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())
					&& objParentNode.getLocalName().equals(strParentLocalName) && strNamespaceUri.equals(objParentNode.getNamespaceURI()))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByNameAndParent((Element) objChild, strParentLocalName, strChildLocalName, strNamespaceUri, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	public static Element getSpecificElementByNameAndParent(Element elemParent,
			String strParentNodeName, String strChildNodeName) throws Exception {
		return getSpecificElementByNameAndParent(elemParent, strParentNodeName, strChildNodeName, true);
	}
	
	public static Element getSpecificElementByNameAndParent(Element elemParent,
			String strParentNodeName, String strChildNodeName, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			if (objChild.getNodeName().equals(strChildNodeName) && objChild.getParentNode().getNodeName().equals(strParentNodeName))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByNameAndParent((Element) objChild, strParentNodeName, strChildNodeName, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	/**
	 * Appends to the caller's list without synchronizing, unlike the other collecting methods.
	 */
	public static void getSpecificElementsByNameAndParent(ArrayList<Element> objNodeResultList, Element elemParent,
			String strParentLocalName, String strChildLocalName,
			String strNamespaceUri, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild, objParentNode;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			objParentNode=objChild.getParentNode();
			if (objChild.getLocalName().equals(strChildLocalName) && strNamespaceUri.equals(objChild.getNamespaceURI())
					&& objParentNode.getLocalName().equals(strParentLocalName) && strNamespaceUri.equals(objParentNode.getNamespaceURI()))
				objNodeResultList.add((Element) objChild);
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByNameAndParent(objNodeResultList, (Element) objChild, strParentLocalName, strChildLocalName, strNamespaceUri, bolOnlyFirstHierachy);
		}
	}
	
	public static void getSpecificElementsByNameAndParent(ArrayList<Node> objNodeResultList, Element elemParent,
			String strParentNodeName, String strChildNodeName, boolean bolOnlyFirstHierachy) throws Exception {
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
			if (objChild.getNodeName().equals(strChildNodeName) && objChild.getParentNode().getNodeName().equals(strParentNodeName))
				objNodeResultList.add((Element) objChild);
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes())
				getSpecificElementsByNameAndParent(objNodeResultList, (Element) objChild, strParentNodeName, strChildNodeName, bolOnlyFirstHierachy);
		}
	}
	
	/**
	 * Searches direct children only.
	 */
	public static Element getSpecificElementByAttribute(Element elemParent, String strAttributeName, String strAttributeValue) throws Exception {
		return getSpecificElementByAttribute(elemParent, strAttributeName, strAttributeValue, true);
	}
	
	/**
	 * Matches on the attribute alone, whatever the element name. With the value "", the first
	 * element child without that attribute is returned.
	 */
	public static Element getSpecificElementByAttribute(Element elemParent, String strAttributeName, String strAttributeValue, boolean bolOnlyFirstHierachy) throws Exception {
		// check parameters
		if (elemParent==null) return null;
		// initialize variables
		NodeList objNodeList=elemParent.getChildNodes();
		int intNodeListLength=objNodeList.getLength();
		Node objChild;
		// run through list
		for(int i=0; i<intNodeListLength; i++) {
			objChild=objNodeList.item(i);
			if (objChild.getNodeType()!=Node.ELEMENT_NODE) continue;
			if (getAttributeValue(objChild, strAttributeName).equals(strAttributeValue))
				return (Element) objChild;
			// check recursive if only first hierachy is set to false and there are some childs
			if (bolOnlyFirstHierachy==false && objChild.hasChildNodes()) {
				Node objRecursiveChild=getSpecificElementByAttribute((Element) objChild, strAttributeName, strAttributeValue, bolOnlyFirstHierachy);
				if (objRecursiveChild!=null)
					return (Element) objRecursiveChild;
			}
		}
		// nothing found so return null
		return null;
	}
	
	/**
	 * True for any child node or non-blank text. <a/> gives false, while <a> </a> gives true
	 * because its whitespace text node is a child node.
	 */
	public static boolean hasContent(Element elemContentNode) throws Exception {
		// initialize variables
		if (elemContentNode==null) return false;
		boolean bolHasChildNodes=elemContentNode.hasChildNodes();
		String strTextContent=elemContentNode.getTextContent();
		// check
		if ((strTextContent!=null && !strTextContent.trim().equals("")) || bolHasChildNodes)
			return true;
		else
			return false;
	}
	
}
