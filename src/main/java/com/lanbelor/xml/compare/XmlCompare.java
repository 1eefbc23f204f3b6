package com.lanbelor.xml.compare;

import com.lanbelor.xml.writer.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCompare
{
	private XmlSerializer serializer = new XmlSerializer();

	public boolean isSame(Document doc1, Document doc2)
	{
		Element root1 = doc1.getDocumentElement();
		Element root2 = doc2.getDocumentElement();

		return compare2(root1, root2);
	}

	public boolean isExactSame(Document doc1, Document doc2)
	{
		return isExact(doc1.getDocumentElement(), doc2.getDocumentElement());
	}

	/**
	 * Equality here means identical serialized bytes, so whatever the serializer emits for
	 * whitespace, attribute order and namespace declarations takes part in the comparison. A
	 * serialization IOException counts as a mismatch.
	 */
	private boolean isExact(Element element1, Element element2)
	{
		ByteArrayOutputStream out1 = new ByteArrayOutputStream();
		ByteArrayOutputStream out2 = new ByteArrayOutputStream();

		try
		{
			serializer.serialize(element1, out1);
			serializer.serialize(element2, out2);

	
			return Arrays.equals(out1.toByteArray(), out2.toByteArray());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

	}

	// Every element child of root1 needs an exactly or recursively matching element child in root2.
	private boolean compare2(Element root1, Element root2)
	{
		// An exact serialized match ends the comparison early; otherwise the child lists are
		// compared structurally.
		if (isExact(root1, root2))
		{
			return true;
		}

		NodeList list1 = root1.getChildNodes();
		NodeList list2 = root2.getChildNodes();
		boolean isSame = false;

		// This length counts every child node, including whitespace text and comments, so the two
		// sides need the same number of nodes of any type.
		if (list1.getLength() != list2.getLength())
		{
			return false;
		}

		for (int i = 0; i < list1.getLength(); i++)
		{
			if (list1.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				isSame = false;

				// The cheap exact match is tried against all of root2's element children before
				// any recursive match. Matches are not one-to-one: several children of root1 may
				// be satisfied by the same child of root2.
				for (int ii = 0; ii < list2.getLength(); ii++)
				{
					if ((list2.item(ii).getNodeType() == Node.ELEMENT_NODE) && !isSame)
					{
						isSame = isExact((Element) list1.item(i), (Element) list2.item(ii)) || isSame;
					}
				}

				if (!isSame)
				{
					for (int ii = 0; ii < list2.getLength(); ii++)
					{
						if ((list2.item(ii).getNodeType() == Node.ELEMENT_NODE) && !isSame)
						{
							isSame = compare2((Element) list1.item(i), (Element) list2.item(ii)) || isSame;
						}
					}
				}

				if (!isSame)
				{
					return false;
				}

			}
		}

		return isSame;
	}
	/**
	 *  Method to verify if provided Element is part of ArrayList<Node> passed.
	 *  If bolDeepCompare is set to true, Element tree is compared using the algorithm defined for Deep comparison.
	 *  
	 *  In Deep comparison, the name of the Element and all attributes must match,
	 *  the number of child Elements must be equal and each child Element and Text node
	 *  must have a matching counterpart.
	 *  
	 *  @param objNodeList - ArrayList<Node> where Elements are stored.
	 *  @param elemActual - Elements which needs to be checked for its existence within objNodeList.
	 *  @param bolDeepCompare - flag to indicate whether Deep comparison needs to be performed.
	 *  @return - index if Element exists; -1 if Element does not exist.
	 *  @throws Exception 
	 */
	public static int isElementInListIncluded(ArrayList<Node> objNodeList, Element elemActual, boolean bolDeepCompare)
		throws Exception
	{
		int intLen = objNodeList.size();
		boolean bolIncluded = false;
		
		// Returns the first matching index. Every entry must be an Element, because each one is
		// cast without a check.
		for(int i = 0; i < intLen; i++)
		{
			bolIncluded = compareElements((Element)objNodeList.get(i), elemActual, bolDeepCompare);			
			if(bolIncluded)
			{
				return i;
			}
		}
		return -1;	
	}
	
	/**
	 *  Method to compare two Elements.
	 *  If bolDeepCompare is set to false, only names and Attributes of two Elements are compared,
	 *  The method returns true if two Elements have the same name and the set of
	 *  Attributes of the two Elements is identical.
	 *  If bolDeepCompare is set to true, Element tree is compared using the algorithm defined for Deep comparison.
	 *  In Deep comparison, the name of the Element and all attributes must match,
	 *  the number of child Elements must be equal and each child Element and Text node
	 *  must have a matching counterpart.
	 *  
	 *  @param elemExpected - Base Element for Comparison. Usually this Element is part of Acceptance Test Trees. 
	 *  @param elemActual - Elements which must match with elemExpected for success.
	 *  @param bolDeepCompare - flag to indicate whether Deep comparison needs to be performed.
	 *  @return - true if Elements are identical; false if Elements do not match. 
	 *  @throws Exception
	 */
	public static boolean compareElements(Element elemExpected, Element elemActual, boolean bolDeepCompare)
		throws Exception
	{		
		if(!elemExpected.getNodeName().equals(elemActual.getNodeName()))
		{
			return false;
		}
		
		if(!compareAttributes(elemExpected, elemActual))
		{
			return false;
		}
				
		if(bolDeepCompare)
			return compareChildren(elemExpected, elemActual, bolDeepCompare);
		else
			return true;
	}
	
	/**
	 *  Method to compare two Elements.
	 *  If bolDeepCompare is set to false, only names and Attributes of two Elements are compared,
	 *  The method returns true if two Elements have the same name and the Attributes of
	 *  the two Elements are identical for Attributes defined in strAttributes.
	 *  If bolDeepCompare is set to true, Element tree is compared using the algorithm defined for Deep comparison.
	 *  In Deep comparison, the name of the Element and all attributes must match,
	 *  the number of child Elements must be equal and each child Element and Text node
	 *  must have a matching counterpart.
	 *  
	 *  @param elemExpected - Base Element for Comparison. Usually this Element is part of Acceptance Test Trees. 
	 *  @param elemActual - Elements which must match with elemExpected for success.
	 *  @param strAttributes - Identity Attributes to be compared. 
	 *  @param bolDeepCompare - flag to indicate whether Deep comparison needs to be performed.
	 *  @return - true if Elements are identical; false if Elements do not match. 
	 *  @throws Exception
	 */
	public static boolean compareElements(Element elemExpected, Element elemActual,
		String strAttributes[], boolean bolDeepCompare)
		throws Exception
	{		
		if(!elemExpected.getNodeName().equals(elemActual.getNodeName()))
		{
			return false;
		}
		
		// A null or empty attribute list falls back to comparing all non-namespace attributes.
		if((strAttributes != null) && (strAttributes.length > 0))
		{
			if(!compareAttributes(elemExpected, elemActual, strAttributes))
			{
				return false;
			}
		}
		else if(!compareAttributes(elemExpected, elemActual))
		{
			return false;
		}
				
		if(bolDeepCompare)
			return compareChildren(elemExpected, elemActual, bolDeepCompare);
		else
			return true;
	}
	
	private static boolean compareChildren(Element elemExpected, Element elemActual,
		boolean bolDeepCompare)
		throws Exception
	{
		NodeList objExpectedNodeList = elemExpected.getChildNodes();
		NodeList objActualNodeList = elemActual.getChildNodes();
		
		// Only element children are counted here. Text, comment and other nodes do not affect this
		// count.
		int intExpectedCount = countElementNodes(objExpectedNodeList);
		int intActualCount = countElementNodes(objActualNodeList);

		if(intExpectedCount != intActualCount)
		{
			return false;
		}
		
		int intExpectedLen = objExpectedNodeList.getLength();
		int intActualLen = objActualNodeList.getLength();
		Node objExpectedNode;
		Node objActualNode;

		for(int intExpectedIndex = 0; intExpectedIndex < intExpectedLen; intExpectedIndex++)
		{
			objExpectedNode = objExpectedNodeList.item(intExpectedIndex);
			// Only element and text children take part. Comments, CDATA sections and processing
			// instructions are skipped on both sides.
			if((objExpectedNode.getNodeType() != Node.ELEMENT_NODE) &&
			   (objExpectedNode.getNodeType() != Node.TEXT_NODE))
			{
				continue;
			}
			boolean bolSuccess = false;

			for(int intActualIndex = 0; intActualIndex < intActualLen; intActualIndex++)
			{
				objActualNode = objActualNodeList.item(intActualIndex);
				if((objActualNode.getNodeType() != Node.ELEMENT_NODE) &&
				   (objActualNode.getNodeType() != Node.TEXT_NODE))
				{
					continue;
				}
				// An expected text node is paired with the first actual text node only. If their
				// trimmed contents differ, the whole comparison fails at once, and no later text
				// node is tried. Because of the trim, whitespace-only text equals empty text.
				if((objExpectedNode.getNodeType() == Node.TEXT_NODE) &&
				   (objActualNode.getNodeType() == Node.TEXT_NODE))
				{
					// If either content is null, the pair counts as matched.
					if((objExpectedNode.getTextContent() != null) &&
					   (objActualNode.getTextContent() != null))
					{
						if(!objExpectedNode.getTextContent().trim().equals(
							objActualNode.getTextContent().trim()))
						{
							return false;
						}
					}
					bolSuccess = true;
					
					break;
				}
				else if((objExpectedNode.getNodeType() == Node.ELEMENT_NODE) &&
				        (objActualNode.getNodeType() == Node.ELEMENT_NODE))
				{
					// The first actual element with the same name that compares equal satisfies
					// the expected one. As in compare2, one actual child can satisfy several
					// expected children.
					if(objActualNode.getNodeName().equals(objExpectedNode.getNodeName()))
					{						
					    bolSuccess = compareElements((Element)objExpectedNode, (Element)objActualNode, bolDeepCompare);
					    if(bolSuccess)
					    	break;
					}
				}
			}
			if(bolSuccess == false)
			{
			    return false;
			}
		}
		return true;
	}

	private static boolean compareAttributes(Element elemExpected, Element elemActual)
		throws Exception
	{
		NamedNodeMap objExpectedAttrs = elemExpected.getAttributes();
		if((objExpectedAttrs == null) && (elemActual == null))
		{
			return true;
		}
		NamedNodeMap objActualAttrs = elemActual.getAttributes();

		// Names starting with "xmlns" are namespace declarations and are left out of both the
		// count and the value checks. Together with the lookups below, equal counts make the two
		// attribute sets equal.
		if(countNonNamespaceAttributes(objExpectedAttrs) != countNonNamespaceAttributes(objActualAttrs))
		{	
			return false;
		}

		int intLen = objExpectedAttrs.getLength();
		Attr objExpectedAttr;
		Attr objActualAttr;

		for(int i = 0; i < intLen; i++)
		{
			objExpectedAttr = (Attr)objExpectedAttrs.item(i);
			if(!objExpectedAttr.getName().startsWith("xmlns"))
			{
				objActualAttr = null;
				// Namespaced attributes are matched by URI and local name, so the prefixes may
				// differ. Attributes without a namespace are matched by qualified name.
				if(objExpectedAttr.getNamespaceURI() == null)
					objActualAttr = (Attr)objActualAttrs.getNamedItem(objExpectedAttr.getName());
				else
					objActualAttr = (Attr)objActualAttrs.getNamedItemNS(objExpectedAttr.getNamespaceURI(),
					  objExpectedAttr.getLocalName());
				if(objActualAttr == null)
				{
					return false;
				}
				if(objExpectedAttr.getValue().equals(objActualAttr.getValue()) == false)
				{
					return false;
				}
			}			
		}
		return true;
	}

	private static boolean compareAttributes(Element elemExpected, Element elemActual,
		String strAttributes[])
		throws Exception
	{
		NamedNodeMap objExpectedAttrs = elemExpected.getAttributes();
		if((objExpectedAttrs == null) && (elemActual == null))
		{
			return true;
		}
		NamedNodeMap objActualAttrs = elemActual.getAttributes();

		// Only the listed names are checked. A listed attribute that is absent from elemExpected
		// must also be absent from elemActual. The listed names are looked up by qualified name.
		for(int i = 0; i < strAttributes.length; i++)
		{
			String strAttributeName = strAttributes[i];

			Attr objExpectedAttr = (Attr)objExpectedAttrs.getNamedItem(strAttributeName);
			if(objExpectedAttr != null)
			{
				Attr objActualAttr = null;
				if(objExpectedAttr.getNamespaceURI() == null)
					objActualAttr = (Attr)objActualAttrs.getNamedItem(objExpectedAttr.getName());
				else
					objActualAttr = (Attr)objActualAttrs.getNamedItemNS(objExpectedAttr.getNamespaceURI(),
						objExpectedAttr.getLocalName());
				if(objActualAttr == null)
				{
					return false;
				}		
				if(objExpectedAttr.getValue().equals(objActualAttr.getValue()) == false)
				{
					return false;
				}					
			}
			else if(objActualAttrs.getNamedItem(strAttributeName) != null)
			{
				return false;
			}
		}
		return true;
	}

	private static int countNonNamespaceAttributes(NamedNodeMap objAttributes)
	{
		int intCount = 0;

		// A null map counts as zero attributes.
		if(objAttributes != null)
		{
			int intLen = objAttributes.getLength();
			Attr objAttr;

			for(int i = 0; i < intLen; i++)
			{
				objAttr = (Attr)objAttributes.item(i);
				if(!objAttr.getName().startsWith("xmlns"))
				{
					intCount++;
				}
			}
		}
		
		return intCount;
	}

	private static int countElementNodes(NodeList objNodeList)
	{
		int intCount = 0;

		if(objNodeList != null)
		{
			int intLen = objNodeList.getLength();

			for(int i = 0; i < intLen; i++)
			{
				Node objNode = objNodeList.item(i);
				if(objNode.getNodeType() == Node.ELEMENT_NODE)
				{
					intCount++;
				}
			}
		}
		return intCount;
	}
}
