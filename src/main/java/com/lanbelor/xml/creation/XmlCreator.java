/*
 * Static helpers that parse XML from streams, byte arrays, strings or stream sources into DOM
 * documents, build new documents with or without a namespace, and append, insert, copy and remove
 * elements, text, CDATA and attributes in existing DOM trees. Every parsing path uses the same
 * factory setup: namespace aware, non-validating, and external entity and DTD loading switched off
 * through disableExternalEntities. Whole documents or subtrees are copied by running an identity
 * Transformer into an empty DOMResult. Nodes taken from another document are imported with
 * importNode before they are attached, except one appendElement overload that adopts the node
 * instead. Searches by name are delegated to XmlInspector, and this class then imports or removes
 * what it returns.
 */
package com.lanbelor.xml.creation;

import com.lanbelor.xml.inspection.XmlInspector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds only static methods and no fields, so no state carries over between calls.
 */
public class XmlCreator {

    /**
     * Methode zum Clonen eines XML-Dokuments. Gibt die geclonte Transformation mittels
     * {@link DOMResult#getNode()} auf {@link DOMResult} der Transformation zurueck.
     * @param xmlDocument
     * @return
     * @throws Exception
     */
    public static Document cloneDocument(Document xmlDocument)
            throws Exception {
        // newTransformer() without a stylesheet is an identity transform, so the source tree is
        // copied unchanged; because the DOMResult has no node set, the transformer creates a fresh
        // Document to hold the copy and leaves the source untouched.
        Transformer objTransformer = TransformerFactory.newInstance().newTransformer();
        DOMSource objSource = new DOMSource(xmlDocument);
        DOMResult objResult = new DOMResult();
        objTransformer.transform(objSource, objResult);

        // The cast holds because a DOMResult created without a node receives a new Document from
        // the transform.
        return (Document) objResult.getNode();
    }

    /**
     * verhindert das Nachladen externer Entitaeten und DTDs; nicht unterstuetzte Features werden uebergangen
     *
     * @param objBuilderFactory
     */
    private static void disableExternalEntities(DocumentBuilderFactory objBuilderFactory) {
        // The first two features stop external general and parameter entities from being resolved,
        // and the third stops a non-validating parser from fetching an external DTD.
        String[] arrFeatures = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        for (String strFeature : arrFeatures) {
            // A parser that does not know a feature throws ParserConfigurationException; the loop
            // swallows it and moves on, so the remaining features are still set and the
            // unsupported one keeps the parser default.
            try {
                objBuilderFactory.setFeature(strFeature, false);
            } catch (ParserConfigurationException e) {
                // Feature wird vom Parser nicht unterstuetzt
            }
        }
    }

    /**
     * Parses raw bytes from the stream, so the encoding is taken from the byte content and the XML
     * declaration; DocumentBuilder.parse rejects a null stream with IllegalArgumentException.
     */
    public static Document createDocument(InputStream objXMLSource)
            throws SAXException, IOException, ParserConfigurationException {
        DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness gives parsed elements a local name and namespace URI, which
        // namespace-based lookups such as removeNodes depend on.
        objBuilderFactory.setNamespaceAware(true);
        objBuilderFactory.setValidating(false);
        disableExternalEntities(objBuilderFactory);

        return objBuilderFactory.newDocumentBuilder().parse(objXMLSource);
    }

    /**
     * Same setup as the stream overload, with the array wrapped in a ByteArrayInputStream; an
     * empty array fails with a SAXException because there is no root element.
     */
    public static Document createDocument(byte[] objXMLSource)
            throws SAXException, IOException, ParserConfigurationException {
        DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
        objBuilderFactory.setNamespaceAware(true);
        objBuilderFactory.setValidating(false);
        disableExternalEntities(objBuilderFactory);

        return objBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(
                objXMLSource));
    }

    /**
     * Treats the argument as XML markup, not as a file name or URI, and uses the same
     * non-validating, namespace-aware, entity-restricted setup as the other parsers.
     */
    public static Document convertDocument(String strXMLDocument)
            throws Exception {
        DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
        objBuilderFactory.setValidating(false);
        objBuilderFactory.setNamespaceAware(true);
        disableExternalEntities(objBuilderFactory);

        // The string is the XML text itself; it is read as characters, so an encoding named in its
        // declaration plays no part.
        return objBuilderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(strXMLDocument)));
    }

    /**
     * Copies the element and its whole subtree into a new Document in which the copy becomes the
     * document element; the element's own document is not modified.
     */
    public static Document convertDocument(Element elemXMLElement)
            throws Exception {
        Transformer objTransformer = TransformerFactory.newInstance().newTransformer();
        DOMResult objResult = new DOMResult();
        objTransformer.transform(new DOMSource(elemXMLElement), objResult);

        return (Document) objResult.getNode();
    }

    /**
     * Parses a StreamSource by moving its system id, byte stream and reader onto a SAX InputSource
     * with the same restricted factory setup.
     */
    public static Document createDocument(StreamSource objStreamSrc)
            throws Exception {
        DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
        objBuilderFactory.setValidating(false);
        objBuilderFactory.setNamespaceAware(true);
        disableExternalEntities(objBuilderFactory);
        InputSource objInputSrc = new InputSource();
        // The system id is the base for resolving relative references, and the parser opens it
        // itself when neither a byte stream nor a reader is set.
        objInputSrc.setSystemId(objStreamSrc.getSystemId());
        objInputSrc.setByteStream(objStreamSrc.getInputStream());
        // When both a reader and a byte stream are present, SAX uses the character stream and
        // ignores the byte stream.
        objInputSrc.setCharacterStream(objStreamSrc.getReader());

        return objBuilderFactory.newDocumentBuilder().parse(objInputSrc);
    }

    /**
     * erzeugt ein XML-Dokument ohne Namespace
     *
     * @param strRootNodeName
     * @return
     * @throws Exception
     */
    public static Document createDocument(String strRootNodeName)
            throws Exception {
        DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
        objBuilderFactory.setNamespaceAware(false);
        objBuilderFactory.setValidating(true);

        Document xmlDoc = objBuilderFactory.newDocumentBuilder().newDocument();
        // createElement makes a DOM Level 1 element with no namespace, so getLocalName returns
        // null for it; a root name that is not a valid XML name makes createElement throw
        // DOMException.
        Element elemRoot = xmlDoc.createElement(strRootNodeName);
        // The root must be attached so that getDocumentElement returns it; appendElement(Document,
        // Element) and appendNodeToDocument append under that element.
        xmlDoc.appendChild(elemRoot);

        return xmlDoc;
    }

    /**
     * erzeugt ein XML-Dokument mit Namespace-Prefix
     *
     * @param strRootNodeName
     * @param strNamespacePrefix
     * @param strNamespaceLocation
     * @return
     * @throws Exception
     */
    public static Document createDocumentWithNS(String strRootNodeName,
                                                String strNamespacePrefix,
                                                String strNamespaceLocation)
            throws Exception {
        DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
        objBuilderFactory.setValidating(true);
        objBuilderFactory.setNamespaceAware(true);

        // The qualified name is built as prefix, colon and root name, so prefix "ns" and root
        // "order" give a root named "ns:order" bound to strNamespaceLocation; DOM rejects a
        // prefixed name with a null namespace URI with NAMESPACE_ERR, and the doctype is null.
        return objBuilderFactory.newDocumentBuilder().getDOMImplementation()
                .createDocument(strNamespaceLocation,
                        strNamespacePrefix + ":" + strRootNodeName,
                        null);
    }

    /**
     * erzeugt ein XML-Dokument mit vorgegebenem Namespace
     *
     * @param strRootNodeName
     * @param strNamespaceLocation
     * @return
     * @throws Exception
     */
    public static Document createDocumentWithNS(String strRootNodeName,
                                                String strNamespaceLocation)
            throws Exception {
        DocumentBuilderFactory objBuilderFactory = DocumentBuilderFactory.newInstance();
        objBuilderFactory.setNamespaceAware(true);
        objBuilderFactory.setValidating(true);

        // The root name is used as given, so an unprefixed name puts the root element in
        // strNamespaceLocation without a prefix.
        return objBuilderFactory.newDocumentBuilder().getDOMImplementation()
                .createDocument(strNamespaceLocation,
                        strRootNodeName,
                        null);
    }

    public static CDATASection addCDATASection(Element elemParent, String strContent)
            throws Exception {
        // The section must be created by the parent's own document so it can be appended; its
        // content is stored as given, and it becomes the last child of elemParent.
        CDATASection objCDATA = elemParent.getOwnerDocument().createCDATASection(strContent);
        elemParent.appendChild(objCDATA);

        return objCDATA;
    }

    /**
     * Creates an element without a namespace; in this overload the second and third strings are
     * the attribute name and value, whereas the three-argument overload takes text in that
     * position.
     */
    public static Element appendElement(Element elemParent,
                                        String strName,
                                        String strAttributeName,
                                        String strAttributeValue)
            throws Exception {
        Element elemElement = elemParent.getOwnerDocument().createElement(strName);
        // The attribute is set only when both name and value are non-null and non-empty; otherwise
        // the element is appended without any attribute.
        if (strAttributeName != null && !strAttributeName.equals("") &&
                strAttributeValue != null && !strAttributeValue.equals(""))
            elemElement.setAttribute(strAttributeName, strAttributeValue);
        // appendChild returns the appended node itself, so the cast to Element always holds.
        Node objChild = elemParent.appendChild(elemElement);

        return (Element) objChild;
    }

    /**
     * Overloads are distinguished only by the number of string arguments: here the order is name,
     * text, attribute name, attribute value.
     */
    public static Element appendElement(Element elemParent,
                                        String strName,
                                        String strTextContent,
                                        String strAttributeName,
                                        String strAttributeValue)
            throws Exception {
        Element elemElement = elemParent.getOwnerDocument().createElement(strName);
        if (strAttributeName != null && !strAttributeName.equals("") &&
                strAttributeValue != null && !strAttributeValue.equals(""))
            elemElement.setAttribute(strAttributeName, strAttributeValue);
        // setTextContent replaces any children with a single text node; null or empty text leaves
        // the new element empty.
        if (strTextContent != null && !strTextContent.equals(""))
            elemElement.setTextContent(strTextContent);
        Node objChild = elemParent.appendChild(elemElement);

        return (Element) objChild;
    }

    public static Element appendElement(Element elemParent,
                                        String strName,
                                        String strTextContent)
            throws Exception {
        Element elemElement = elemParent.getOwnerDocument().createElement(strName);
        if (strTextContent != null && !strTextContent.equals(""))
            elemElement.setTextContent(strTextContent);
        Node objChild = elemParent.appendChild(elemElement);

        return (Element) objChild;
    }

    /**
     * Accepts any node as parent, but the parent must belong to a document: for a Document itself
     * getOwnerDocument returns null, so a Document cannot be passed here.
     */
    public static Node appendElement(Node objParent, String strName)
            throws Exception {
        Element elemNewElement = objParent.getOwnerDocument().createElement(strName);
        Node objChild = objParent.appendChild(elemNewElement);

        return objChild;
    }

    /**
     * adoptNode moves the element into objParent, taking it out of its former tree, instead of
     * copying it; objParent must already have a document element to append to.
     */
    public static Node appendElement(Document objParent, Element element)
            throws Exception {
        objParent.adoptNode(element);
        Node objChild = objParent.getDocumentElement().appendChild(element);

        return objChild;
    }

    /**
     * A null node is ignored; otherwise a deep copy is imported, so the source node stays in its
     * own document.
     */
    public static void appendNodeToDocument(Document doc, Node node) {
        if (node != null) {
            Node importedNode = doc.importNode(node, true);
            doc.getDocumentElement().appendChild(importedNode);
            // normalizeDocument acts on the whole target document, not just the appended copy, for
            // example merging adjacent text nodes.
            doc.normalizeDocument();
        }
    }

    /**
     * Here the element name comes before the namespace, the reverse of the four-argument
     * appendElementNSBefore and of createElementNS.
     */
    public static Element appendElementNSBefore(Element elemParent,
                                                Element elemRefChild,
                                                String strName,
                                                String strNamespace,
                                                String strTextContent,
                                                String strAttributeName,
                                                String strAttributeValue)
            throws Exception {
        Element elemElement = elemParent.getOwnerDocument().createElementNS(strNamespace, strName);
        if (strAttributeName != null && !strAttributeName.equals("") &&
                strAttributeValue != null && !strAttributeValue.equals(""))
            elemElement.setAttribute(strAttributeName, strAttributeValue);
        if (strTextContent != null && !strTextContent.equals(""))
            elemElement.setTextContent(strTextContent);
        // A null elemRefChild makes insertBefore append at the end; a non-null one must be a child
        // of elemParent or DOM throws NOT_FOUND_ERR.
        Node objChild = elemParent.insertBefore(elemElement, elemRefChild);

        return (Element) objChild;
    }

    /**
     * Appends a plain text node without merging it into a neighbouring text node; markup
     * characters in the text are kept as character data, not parsed.
     */
    public static Node appendTextNode(Node objParent, String strTextContent)
            throws Exception {
        Text objTextNode = objParent.getOwnerDocument().createTextNode(strTextContent);
        Node objChild = objParent.appendChild(objTextNode);

        return objChild;
    }

    /**
     * The element gets strNamespace, but the optional attribute is set with setAttribute and
     * therefore has no namespace.
     */
    public static Element appendElementNS(Element elemParent,
                                          String strNamespace,
                                          String strName,
                                          String strAttributeName,
                                          String strAttributeValue)
            throws Exception {
        Element elemElement = elemParent.getOwnerDocument().createElementNS(strNamespace, strName);
        if (strAttributeName != null && !strAttributeName.equals("") &&
                strAttributeValue != null && !strAttributeValue.equals(""))
            elemElement.setAttribute(strAttributeName, strAttributeValue);
        Node objChild = elemParent.appendChild(elemElement);

        return (Element) objChild;
    }

    /**
     * Text is set only when non-null and non-empty, matching the non-namespace overloads.
     */
    public static Element appendElementNS(Element elemParent,
                                          String strNamespace,
                                          String strName,
                                          String strTextContent)
            throws Exception {
        Element elemNewElement = elemParent.getOwnerDocument().createElementNS(strNamespace, strName);
        if (strTextContent != null && !strTextContent.equals(""))
            elemNewElement.setTextContent(strTextContent);
        Node objChild = elemParent.appendChild(elemNewElement);

        return (Element) objChild;
    }

    /**
     * Like appendElement(Node, String) but with a namespace; the parent must not be a Document,
     * since its owner document is null.
     */
    public static Element appendElementNS(Node objParent, String strNamespace, String strName)
            throws Exception {
        Element elemNewElement = objParent.getOwnerDocument().createElementNS(strNamespace, strName);
        Node objChild = objParent.appendChild(elemNewElement);

        return (Element) objChild;
    }

    public static Element appendElementNSBefore(Element elemParent,
                                                Element elemElementAfter,
                                                String strNamespace,
                                                String strName)
            throws Exception {
        // Namespace comes before name here, matching createElementNS; a null elemElementAfter
        // appends at the end.
        Element elemNewElement = elemParent.getOwnerDocument().createElementNS(strNamespace, strName);
        Node objChild = elemParent.insertBefore(elemNewElement, elemElementAfter);

        return (Element) objChild;
    }

    /**
     * Imports and appends a deep copy of each listed node; with a non-null delimiter, each copied
     * text node is trimmed and, if not empty, gets the delimiter appended. Example with delimiter
     * ",": text "  a ", element b, text "c" become "a,", b, "c,".
     */
    public static void appendNodes(Element elemParent, NodeList objNodeList,
                                   String strDelimiter)
            throws Exception {
        Node objChild = null;
        // The list length is read once before any node is appended.
        int intNodeListLength = objNodeList.getLength();

        Node objNodeCopy = null;
        for (int j = 0; j < intNodeListLength; j++) {
            objChild = objNodeList.item(j);

            objNodeCopy = elemParent.getOwnerDocument().importNode(objChild, true);
            // The returned appended copy is kept so the trimming below changes the copy in the
            // target tree, never the source node.
            objNodeCopy = elemParent.appendChild(objNodeCopy);

            if (strDelimiter != null) {
                // Only TEXT_NODE copies are edited; CDATA sections, elements and their inner text
                // are appended unchanged, and whitespace-only text stays as an empty text node.
                if (Node.TEXT_NODE == objNodeCopy.getNodeType()) {
                    if (objNodeCopy.getTextContent() != null) {
                        objNodeCopy.setTextContent(objNodeCopy.getTextContent()
                                .trim());
                        if (!objNodeCopy.getTextContent().equals("")) {
                            objNodeCopy.setTextContent(objNodeCopy.getTextContent() +
                                    strDelimiter);
                        }
                    }
                }
            }
        }
    }

    /**
     * fuegt den ersten Kindknoten mit dem gewuenschten Namen in den Eltern-Knoten der gewuenschten Stelle ein
     *
     * @param elemParent
     * @param xmlDocToAppend
     * @param strNodeName
     * @throws Exception
     */
    public static void appendNode(Element elemParent,
                                  Document xmlDocToAppend,
                                  String strNodeName)
            throws Exception {
        // The search starts at the document element of xmlDocToAppend; when nothing matches, the
        // method returns without changing elemParent.
        Element elemElement = XmlInspector.getSpecificElementByName(xmlDocToAppend.getDocumentElement(),
                strNodeName);
        if (elemElement != null) {
            Node objNodeCopy = elemParent.getOwnerDocument().importNode(elemElement, true);
            elemParent.appendChild(objNodeCopy);
        }
    }

    /**
     * fuegt alle Kindknoten mit dem gewuenschten Namen in den Eltern-Knoten der gewuenschten Stelle ein
     *
     * @param elemParent
     * @param xmlDocToAppend
     * @param strNodeName
     * @throws Exception
     */
    public static void appendNodes(Element elemParent,
                                   Document xmlDocToAppend,
                                   String strNodeName)
            throws Exception {
        // XmlInspector fills the list, and the deep copies are appended in list order.
        ArrayList<Node> objNodeList = new ArrayList<Node>();
        XmlInspector.getSpecificElementsByName(objNodeList, xmlDocToAppend.getDocumentElement(),
                strNodeName);
        for (int i = 0; i < objNodeList.size(); i++) {
            Node objNodeCopy = elemParent.getOwnerDocument().importNode(objNodeList.get(i), true);
            elemParent.appendChild(objNodeCopy);
        }
    }


    /**
     * fuegt den ersten Kindknoten mit dem gewuenschten Namen mit spezifizierter Position in den Eltern-Knoten der
     * gewuenschten Stelle ein
     *
     * @param elemParent
     * @param objNodeBeforeInsert
     * @param xmlDocToAppend
     * @param strNodeName
     * @return
     * @throws Exception
     */
    public static Node appendNodeBefore(Element elemParent,
                                        Node objNodeBeforeInsert,
                                        Document xmlDocToAppend,
                                        String strNodeName)
            throws Exception {
        // Returns the inserted copy, or null when no matching element exists; a null reference
        // node appends at the end instead.
        Element elemElement = XmlInspector.getSpecificElementByName(xmlDocToAppend.getDocumentElement(),
                strNodeName);
        Node objImportedNode = null;
        if (elemElement != null) {
            Node objNodeCopy = elemParent.getOwnerDocument().importNode(elemElement, true);
            if (objNodeBeforeInsert != null) {
                objImportedNode = elemParent.insertBefore(objNodeCopy, objNodeBeforeInsert);
            } else {
                objImportedNode = elemParent.appendChild(objNodeCopy);
            }
        }

        return objImportedNode;
    }

    /**
     * fuegt alle Kindknoten mit dem gewuenschten Namen mit spezifizierter Position in den Eltern-Knoten der
     * gewuenschten Stelle ein
     *
     * @param elemParent
     * @param objNodeBeforeInsert
     * @param xmlDocToAppend
     * @param strNodeName
     * @return
     * @throws Exception
     */
    public static Node appendNodesBefore(Element elemParent,
                                         Node objNodeBeforeInsert,
                                         Document xmlDocToAppend,
                                         String strNodeName)
            throws Exception {
        // Every copy goes directly before the same reference node, so the list order is kept:
        // copies A and B before R give A, B, R.
        ArrayList<Node> objNodeList = new ArrayList<Node>();
        XmlInspector.getSpecificElementsByName(objNodeList, xmlDocToAppend.getDocumentElement(),
                strNodeName);
        Node objImportedNode = null;
        for (int i = 0; i < objNodeList.size(); i++) {
            Node objNodeCopy = elemParent.getOwnerDocument().importNode(objNodeList.get(i), true);
            if (objNodeBeforeInsert != null) {
                objImportedNode = elemParent.insertBefore(objNodeCopy, objNodeBeforeInsert);
            } else {
                objImportedNode = elemParent.appendChild(objNodeCopy);
            }
        }

        // Returns only the last inserted copy, or null when the list is empty.
        return objImportedNode;
    }

    /**
     * Makes sure the name path of elemExtendedNode exists below elemNodeToExtend and returns the
     * matching node. Example: for target root and a node c whose parent is b and grandparent root,
     * it finds b/c or creates b and then c. Only names are compared, and created elements have no
     * namespace.
     */
    public static Node createNodes(Element elemNodeToExtend, Element elemExtendedNode)
            throws Exception {
        if (elemNodeToExtend == null || elemExtendedNode == null)
            return null;
        // Looks for an element named like elemExtendedNode under a parent named like its parent;
        // elemExtendedNode must have a parent, which is also cast to Element on recursion.
        Node objNode = XmlInspector.getSpecificElementByNameAndParent(elemNodeToExtend,
                elemExtendedNode.getParentNode().getNodeName(),
                elemExtendedNode.getNodeName(), false);

        if (objNode == null) {
            if (!elemNodeToExtend.getNodeName().equals(elemExtendedNode.getParentNode().getNodeName())) {
                // Recursion walks up one ancestor at a time until a level exists or the parent's
                // name equals the target's name, then creation unwinds downward.
                objNode = XmlCreator.createNodes(elemNodeToExtend, (Element) elemExtendedNode.getParentNode());
                if (objNode != null) {
                    // The node returned from recursion is the parent level, so the missing element
                    // is appended beneath it.
                    objNode = appendElement(objNode, elemExtendedNode.getNodeName());
                }
            } else {
                objNode = appendElement(elemNodeToExtend, elemExtendedNode.getNodeName());
            }
        }

        return objNode;
    }

    /**
     * loescht alle Knoten des gewuenschten Namespace und des gewuenschten Namens, auch unterhalb anderer XML-Knoten
     *
     * @param elemParent
     * @param strLocalName
     * @param strNamespaceURI
     * @param bolOnlyFirstHierachy
     * @return die Anzahl der geloeschten Knoten
     * @throws Exception
     */
    public static int removeNodes(Element elemParent,
                                  String strLocalName,
                                  String strNamespaceURI,
                                  boolean bolOnlyFirstHierachy)
            throws Exception {
        // The starting value is always replaced by the size of the found list, so the result is
        // the number of removed elements, 0 when none match.
        int intRemovedNodes = -1;
        ArrayList<Element> objNodeList = new ArrayList<Element>();
        XmlInspector.getSpecificElementsByName(objNodeList,
                elemParent,
                strLocalName,
                strNamespaceURI,
                bolOnlyFirstHierachy);
        intRemovedNodes = objNodeList.size();
        for (Element objNode : objNodeList) {
            // Each element is removed from its own parent, so matches at any depth are removed; an
            // element nested in another match is still detached from that match.
            objNode.getParentNode().removeChild(objNode);
        }
        return intRemovedNodes;
    }

    /**
     * loeschen aller Kind-Elemente eines XML-Knotens
     *
     * @param elemParent
     * @throws Exception
     */
    public static void removeChildren(Element elemParent)
            throws Exception {
        // Null or childless parents return at once without error.
        if (elemParent == null || !elemParent.hasChildNodes())
            return;
        Node objChild = null;
        NodeList objNodeList = elemParent.getChildNodes();
        int intNodeListLength = objNodeList.getLength();

        // rueckwaerts, da die NodeList beim Loeschen live nachrueckt
        for (int intIndex = intNodeListLength - 1; intIndex >= 0; intIndex--) {
            // Only element children are removed; text, comments, CDATA and processing instructions
            // stay, so children text, a, text, b become text, text.
            objChild = objNodeList.item(intIndex);
            if (objChild != null && Node.ELEMENT_NODE == objChild.getNodeType()) {
                elemParent.removeChild(objChild);
            }
        }
    }

    /**
     * A null or empty name is ignored, and removing an attribute that is absent changes nothing.
     */
    public static void removeAttribute(Element elemElement, String strAttributeName)
            throws Exception {
        if (strAttributeName != null && !strAttributeName.equals(""))
            elemElement.removeAttribute(strAttributeName);
    }

    /**
     * Copies each attribute by its qualified name without a namespace, overwriting same-named
     * target attributes; empty-valued attributes are skipped because addAttribute ignores them.
     */
    public static void copyAttributes(Element elemSource, Element elemTarget)
            throws Exception {
        NamedNodeMap objSourceAttrs = elemSource.getAttributes();
        if (objSourceAttrs == null)
            return;

        for (int i = 0; i < objSourceAttrs.getLength(); i++) {
            Attr objSrcAttr = (Attr) objSourceAttrs.item(i);
            addAttribute(elemTarget, objSrcAttr.getName(), objSrcAttr.getValue());
        }
    }

    /**
     * Empty values are never written, so this cannot set an attribute to ""; an existing attribute
     * of that name gets the new value.
     */
    public static void addAttribute(Element elemElement, String strAttributeName,
                                    String strAttributeValue)
            throws Exception {
        if (strAttributeName != null && !strAttributeName.equals("") &&
                strAttributeValue != null && !strAttributeValue.equals(""))
            elemElement.setAttribute(strAttributeName, strAttributeValue);
    }

    /**
     * strAttributeName is the qualified name, optionally prefixed, and the same non-empty checks
     * as addAttribute apply.
     */
    public static void addAttributeNS(Element elemElement,
                                      String strNamespace,
                                      String strAttributeName,
                                      String strAttributeValue)
            throws Exception {
        if (strAttributeName != null && !strAttributeName.equals("") &&
                strAttributeValue != null && !strAttributeValue.equals(""))
            elemElement.setAttributeNS(strNamespace, strAttributeName, strAttributeValue);
    }

    /**
     * Replaces all children, elements included, with one text node; null or empty content leaves
     * the element unchanged, so this cannot clear content.
     */
    public static void setContent(Element elemElement, String strContent)
            throws Exception {
        if (strContent != null && !strContent.equals(""))
            elemElement.setTextContent(strContent);
    }

    /**
     * Works like convertDocument(Element) for any node, but returns null for a null node instead
     * of transforming it.
     */
    public static Document convertNodeToXMLDocument(Node objNode)
            throws Exception {
        if (objNode == null)
            return null;

        TransformerFactory objTransformerFactory = TransformerFactory.newInstance();
        Transformer objTransformer = objTransformerFactory.newTransformer();
        DOMResult objDOMResult = new DOMResult();
        objTransformer.transform(new DOMSource(objNode), objDOMResult);

        return (Document) objDOMResult.getNode();
    }
}
