/*
 * Turns a slash-separated path expression with bracketed predicates into a tree of CNode objects,
 * one node per step. All nodes built from one expression consume the same CExpression from the
 * front. Each setExpression call takes its own step, then creates children through the protected
 * constructor until the text runs out or a "/.." sends control back to the parent. Children share
 * the root's namespace map, so xmlns predicates at any depth fill one map. The node where parsing
 * ends is marked selected, and its reference is passed up to each ancestor that has none yet.
 */
package com.lanbelor.xml.inspection.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class CNode
 * 
 */
public class CNode {

	private String strName = "";
	private String strNamespacePrefix = "";
	private boolean bolSelected = false;
	/**
	 * Node at which the expression ended; it stays null when the path climbs above this node.
	 */
	private CNode objSelectedNode = null;
	private ArrayList<CAttribute> objCAttributeList = null;
	private ArrayList<CNode> objChildrenList = null;
	/**
	 * Maps a prefix to a namespace URI; the default namespace is stored under the empty prefix.
	 */
	private HashMap<String, String> objNamespaceMap = null;

	/**
	 * Constructor
	 * 
	 */
	public CNode() {
		objNamespaceMap = new HashMap<String, String>();
		objCAttributeList = new ArrayList<CAttribute>();
		objChildrenList = new ArrayList<CNode>();
	}

	/**
	 * Constructor
	 * 
	 * @param strName
	 */
	public CNode(String strName) {
		this.strName = strName;
		objNamespaceMap = new HashMap<String, String>();
		objCAttributeList = new ArrayList<CAttribute>();
		objChildrenList = new ArrayList<CNode>();
	}

	/**
	 * Constructor
	 * 
	 * @param objExpr
	 * @throws Exception
	 */
	public CNode(CExpression objExpr) throws Exception {
		objNamespaceMap = new HashMap<String, String>();
		objCAttributeList = new ArrayList<CAttribute>();
		objChildrenList = new ArrayList<CNode>();
		// Parses the whole expression with this node as root; the selected node is then available
		// from getSelectedNode.
		setExpression(objExpr);
	}

	/**
	 * 
	 * @param objExpr
	 * @param objNamespaceMap
	 * @param objSelectedNode
	 * @throws Exception
	 */
	protected CNode(CExpression objExpr, HashMap<String, String> objNamespaceMap, CNode objSelectedNode) throws Exception {
		// Starts with the parent's current selected node, which is null unless an earlier sibling
		// subtree already selected one.
		this.objSelectedNode = objSelectedNode;
		objCAttributeList = new ArrayList<CAttribute>();
		// Shares the parent's map instance, so namespace declarations from any step are visible to
		// every node of the tree.
		this.objNamespaceMap = objNamespaceMap;
		objChildrenList = new ArrayList<CNode>();
		setExpression(objExpr);
	}

	/**
	 * Constructor
	 * 
	 * @param strName
	 * @param strNamespacePrefix
	 * @param bolSelected
	 * @param objSelectedNode
	 * @param objAttributeList
	 * @param objNamespaceMap
	 * @param objChildrenList
	 */
	public CNode(String strName, String strNamespacePrefix, boolean bolSelected, CNode objSelectedNode, ArrayList<CAttribute> objAttributeList,
			HashMap<String, String> objNamespaceMap, ArrayList<CNode> objChildrenList) {
		// Assigns all given references directly without parsing; the lists and the map are used as
		// passed.
		this.strName = strName;
		this.strNamespacePrefix = strNamespacePrefix;
		this.bolSelected = bolSelected;
		this.objSelectedNode = objSelectedNode;
		this.objCAttributeList = objAttributeList;
		this.objNamespaceMap = objNamespaceMap;
		this.objChildrenList = objChildrenList;
	}

	/**
	 * setExpression
	 * 
	 * @param objExpr
	 * @return CNode
	 * @throws Exception
	 */
	public CNode setExpression(CExpression objExpr) throws Exception {
		CNode objReturnNode = null;
		// A null expression, null text or empty text leaves this node unchanged and returns null.
		if (objExpr != null && objExpr.getExpression() != null && !objExpr.getExpression().equals("")) {
			// A lone "." selects this node itself and ends parsing by setting the text to null.
			if (objExpr.getExpression().equals(".")) {
				strName = ".";
				bolSelected = true;
				objSelectedNode = this;
				objExpr.setExpression(null);
				return objSelectedNode;
			}
			// Only one leading slash is removed per step; the slash between steps is consumed by
			// the next child.
			if (objExpr.getExpression().startsWith("/")) {
				objExpr.cutExpr("/");
			}
			// Repeated "./" prefixes collapse into one "." node, e.g. "././a" leaves "a" for a
			// child.
			if (objExpr.getExpression().startsWith("./")) {
				strName = ".";
				while (objExpr.getExpression().startsWith("./")) {
					objExpr.cutExpr("./");
				}
			} else {
				int intStartIndexAttr = objExpr.getExpression().indexOf("[");
				int intIndexNode = objExpr.getExpression().indexOf("/");
				// The predicate branch applies only when "[" comes before the first "/"; e.g.
				// "ns:item[@id='5']/name" yields prefix "ns", name "item", an attribute id=5, and
				// leaves "/name".
				if (intStartIndexAttr > 0 && (intIndexNode < 0 || intStartIndexAttr < intIndexNode)) {
					strName = objExpr.getExpression().substring(0, intStartIndexAttr);
					int intEndIndexAttr = objExpr.getExpression().indexOf("]"); // There
																				// should
																				// not
																				// be
																				// any
																				// brackets
																				// in
																				// the
																				// predicate
					if (intEndIndexAttr < 0 || intEndIndexAttr < intStartIndexAttr) {
						// The first "]" must follow the "[", otherwise the predicate cannot be
						// delimited.
						throw new Exception("Cannot convert XPath expression " + "'" + objExpr.getExpression() + "' to Java.");
					}
					String strAttrs = objExpr.getExpression().substring(intStartIndexAttr, intEndIndexAttr + 1);
					// cutExpr removes by length, so the untrimmed name and then the bracketed
					// predicate are dropped from the front in this order.
					objExpr.cutExpr(strName);
					splitPrefixAndName();
					objExpr.cutExpr(strAttrs);
					// substring: cut the brackets []!
					strAttrs = strAttrs.substring(1, strAttrs.length() - 1);
					// The attributes are listed behind each other from left to
					// right and stay connected with the logical operator "and"
					String[] strAttrArray = strAttrs.split("/and/");
					for (String strAttr : strAttrArray) {
						strAttr = strAttr.trim();
						// Parts starting with xmlns, with or without "@", declare namespaces in
						// the shared map; all others become attribute conditions.
						if (strAttr.toLowerCase().startsWith("@xmlns") || strAttr.toLowerCase().startsWith("xmlns")) { // Set
																												// Namespaces
							setNamespace(strAttr);
						} else { // Set Attributes
							CAttribute objCAttr = new CAttribute();
							objCAttr.setExpression(strAttr);
							objCAttributeList.add(objCAttr);
						}
					}
				} else if (intIndexNode > 0 && (intStartIndexAttr < 0 || intIndexNode < intStartIndexAttr)) {
					strName = objExpr.getExpression().substring(0, intIndexNode);
					objExpr.cutExpr(strName);
					splitPrefixAndName();
				} else if (!objExpr.getExpression().equals("")) {
					strName = objExpr.getExpression();
					objExpr.cutExpr(strName);
					splitPrefixAndName();
				}
			}
		} else {
			return objReturnNode;
		}

		// After the step, an empty rest or "/." makes this node the selected one; e.g. "a/b" ends
		// at b and "a/." ends at a.
		if (!objExpr.getExpression().equals("") && !objExpr.getExpression().equals("/.")) {
			// A "/.." right after this step is consumed and no children are built, so the parent
			// sees what follows; e.g. in "a/b/.." node b cuts "/.." and leaves the text empty.
			if (objExpr.getExpression().startsWith("/..")) {
				objExpr.cutExpr("/..");
			} else if (!objExpr.getExpression().equals("")) {
				// Build the children until the expression is used up or a
				// "/.." returns to the parent node
				while (objExpr.getExpression() != null) {
					// Each child parses one step and its subtree from the shared expression.
					CNode objChild = new CNode(objExpr, objNamespaceMap, objSelectedNode);
					objChildrenList.add(objChild);
					// The first selected node found below is adopted and later returned, which
					// carries the selection up to the root.
					if (objChild.getSelectedNode() != null && objSelectedNode == null) {
						objSelectedNode = objChild.getSelectedNode();
						objReturnNode = objSelectedNode;
					}
					// An empty rest means a descendant's "/.." came back to this level, so this
					// node is selected; e.g. "a/b/.." selects a.
					if (objExpr.getExpression() != null && objExpr.getExpression().equals("")) {
						bolSelected = true;
						objSelectedNode = this;
						objReturnNode = objSelectedNode;
						objExpr.setExpression(null);
					} else if (objExpr.getExpression() != null && objExpr.getExpression().startsWith("/..")) {
						objExpr.cutExpr("/..");
						break;
					}
				}
			}
		} else {
			bolSelected = true;
			objSelectedNode = this;
			objReturnNode = objSelectedNode;
			objExpr.setExpression(null);
		}
		// Returns the selected node reached from this node, or null; e.g. "a/b/../.." climbs above
		// a, so a returns null.
		return objReturnNode;
	}

	/**
	 * splitPrefixAndName
	 * 
	 * @throws Exception
	 */
	private void splitPrefixAndName() throws Exception {
		strName = strName.trim();
		// Splits at the first colon, e.g. "ns:item" into prefix "ns" and name "item"; without a
		// colon the prefix keeps its value.
		int intIndex = strName.indexOf(":");
		if (intIndex > -1) {
			strNamespacePrefix = strName.substring(0, intIndex);
			strName = strName.substring(intIndex + 1);
		}
	}

	/**
	 * setNamespace
	 * 
	 * @param strExpr
	 * @throws Exception
	 */
	private void setNamespace(String strExpr) throws Exception {
		if (strExpr.startsWith("@")) {
			strExpr = strExpr.substring(1);
		}
		// Requires exactly one "=" or throws; e.g. "@xmlns:ns='u'" maps "ns" to "u" and
		// "xmlns='u'" maps "" to "u".
		String[] strNS = strExpr.split("=");
		if (strNS != null && strNS.length == 2) {
			String strPrefix = strNS[0].trim();
			String strNamespaceURI = strNS[1].replaceAll("'", "").trim();
			if (strPrefix.toLowerCase().equals("xmlns")) { // Default Namespace
															// (without prefix!)
				strPrefix = "";
			} else if (strPrefix.toLowerCase().startsWith("xmlns:")) { // Namespace
																		// with
																		// prefix
				strPrefix = strPrefix.substring(6);
			}
			objNamespaceMap.put(strPrefix, strNamespaceURI);
		} else {
			throw new Exception("Cannot convert XPath expression " + "'" + strExpr + "' to Java.");
		}
	}

	/**
	 * getName
	 * 
	 * @return String
	 */
	public String getName() {
		return strName;
	}

	/**
	 * setName
	 * 
	 * @param strName
	 */
	public void setName(String strName) {
		this.strName = strName;
	}

	/**
	 * getNamespacePrefix
	 * 
	 * @return String
	 */
	public String getNamespacePrefix() {
		return strNamespacePrefix;
	}

	/**
	 * setNamespacePrefix
	 * 
	 * @param strNamespacePrefix
	 */
	public void setNamespacePrefix(String strNamespacePrefix) {
		this.strNamespacePrefix = strNamespacePrefix;
	}

	/**
	 * getNamespaceURI
	 * 
	 * @return String
	 */
	public String getNamespaceURI() {
		// Looks the prefix up in the shared map; unprefixed nodes use "", the default namespace
		// key, and an undeclared prefix gives null.
		if (strNamespacePrefix != null) {
			return objNamespaceMap.get(strNamespacePrefix);
		} else {
			return null;
		}
	}

	/**
	 * getAttributeList
	 * 
	 * @return ArrayList<CAttribute>
	 */
	public ArrayList<CAttribute> getAttributeList() {
		return objCAttributeList;
	}

	/**
	 * setAttributeList
	 * 
	 * @param objAttributeList
	 */
	public void setAttributeList(ArrayList<CAttribute> objAttributeList) {
		this.objCAttributeList = objAttributeList;
	}

	/**
	 * hasAttributes
	 * 
	 * @return boolean
	 */
	public boolean hasAttributes() {
		return objCAttributeList != null && objCAttributeList.size() > 0;
	}

	/**
	 * getSelectedAttribute
	 * 
	 * @return CAttribute
	 */
	public CAttribute getSelectedAttribute() {
		if (objCAttributeList != null) {
			Iterator<CAttribute> objIterator = objCAttributeList.iterator();
			CAttribute objAttr;
			while (objIterator.hasNext()) {
				objAttr = objIterator.next();
				// Returns the first existence test with a non-empty name, as made from a predicate
				// "[@id]", or null if there is none.
				if (objAttr.isDoesExist() && objAttr.getName() != null && !objAttr.getName().equals("")) {
					return objAttr;
				}
			}
		}
		return null;
	}

	/**
	 * getChildrenList
	 * 
	 * @return ArrayList<CNode>
	 */
	public ArrayList<CNode> getChildrenList() {
		return objChildrenList;
	}

	/**
	 * setChildrenList
	 * 
	 * @param objChildrenList
	 */
	public void setChildrenList(ArrayList<CNode> objChildrenList) {
		this.objChildrenList = objChildrenList;
	}

	/**
	 * hasChildren
	 * 
	 * @return boolean
	 */
	public boolean hasChildren() {
		return objChildrenList != null && objChildrenList.size() > 0;
	}

	/**
	 * hasChildNode
	 * 
	 * @param strName
	 * @return boolean
	 */
	public boolean hasChildNode(String strName) {
		if (objChildrenList != null && objChildrenList.size() > 0) {
			for (int i = 0; i < objChildrenList.size(); i++) {
				CNode objChild = objChildrenList.get(i);
				// Compares the local name only, as parsing splits off any prefix.
				if (objChild.getName().equals(strName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * isSelected
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {
		return bolSelected;
	}

	/**
	 * setSelected
	 * 
	 * @param bolSelected
	 */
	public void setSelected(boolean bolSelected) {
		this.bolSelected = bolSelected;
	}

	/**
	 * getSelectedNode
	 * 
	 * @return CNode
	 */
	public CNode getSelectedNode() {
		return objSelectedNode;
	}

	/**
	 * setSelectedNode
	 * 
	 * @param objSelectedNode
	 */
	public void setSelectedNode(CNode objSelectedNode) {
		this.objSelectedNode = objSelectedNode;
	}

	/**
	 * toString
	 * 
	 * @return String
	 */
	public String toString() {
		String strCAttributeList = "";
		for (int i = 0; i < objCAttributeList.size(); i++) {
			strCAttributeList += objCAttributeList.get(i).toString() + "\n ";
		}
		String strChildrenList = "";
		for (int i = 0; i < objChildrenList.size(); i++) {
			strChildrenList += objChildrenList.get(i).toString() + "\n ";
		}
		String strNamespaceMap = "";
		// Only selected nodes print the namespace map; children are printed recursively inside the
		// children list.
		if (bolSelected) {
			strNamespaceMap += ", NamespaceMap={";
			Set<Map.Entry<String, String>> objNamespaceSet = objNamespaceMap.entrySet();
			Iterator<Map.Entry<String, String>> objIterator = objNamespaceSet.iterator();
			Map.Entry<String, String> objNamespaceEntry;
			while (objIterator.hasNext()) {
				objNamespaceEntry = objIterator.next();
				strNamespaceMap += objNamespaceEntry.getKey() + "=" + objNamespaceEntry.getValue() + ",";
			}
			strNamespaceMap += "}";
		}
		return "CNode" + " [NamespacePrefix=" + strNamespacePrefix + ", Name=" + strName + ", Selected=" + bolSelected + strNamespaceMap + ", CAttributeList={" +
				strCAttributeList + "}, ChildrenList={" + strChildrenList + "}]";
	}

}
