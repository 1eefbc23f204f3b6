/*
 * Checks XPath evaluation on a namespaced order document in both the JAXP and Saxon modes of
 * `XPathResolver`, using a prefix map and a `$sku` variable. The tests cover single values, value
 * lists, typed results, in-place content updates, and the null returned for an empty selection.
 * `XmlQuery` is checked separately: it takes prefixes from the document element itself unless it
 * is handed a resolver.
 */
package com.lanbelor.xml.xpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.xml.reader.XmlReader;

import java.util.Arrays;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class XPathResolverTest {

	private static Document order() throws Exception {
		// The document binds its namespace to prefix `o`, while the resolver below binds the same
		// URI to `x`, so queries work through the resolver's prefix and not the document's.
		return new XmlReader().read("<o:order xmlns:o='urn:o'><o:item sku='A'>pen</o:item><o:item sku='B'>ink</o:item></o:order>");
	}

	private static XPathResolver resolver(boolean saxon) {
		XMLNamespaceResolver namespaces = new XMLNamespaceResolver();
		namespaces.put("x", "urn:o");
		XPathResolver resolver = new XPathResolver(namespaces);
		resolver.setUseSaxon(saxon);
		// Every query from this helper sees `$sku` bound to "B", selecting the second item.
		resolver.setVariables(Map.of("sku", "B"));
		return resolver;
	}

	@Test
	void jaxpResolvesWithNamespaceAndVariable() throws Exception {
		XPathResolver resolver = resolver(false);
		assertEquals("ink", resolver.resolveSingleValue(order(), "/x:order/x:item[@sku=$sku]"));
		assertEquals(Arrays.asList("pen", "ink"), resolver.resolveValues(order(), "//x:item"));
		// Asking for `Double.class` returns the numeric `count()` result, here 2.0 for the two
		// items.
		assertEquals(2.0, resolver.resolveSingleValue(order(), "count(//x:item)", Double.class));
		// An empty selection yields null, not an empty list.
		assertNull(resolver.resolveValues(order(), "//x:missing"));
		// In JAXP mode, requesting an `Element` result type is rejected with
		// `IllegalArgumentException`.
		assertThrows(IllegalArgumentException.class, () -> resolver.resolveSingleValue(order(), "//x:item", Element.class));
	}

	@Test
	void saxonResolvesWithNamespaceAndVariable() throws Exception {
		XPathResolver resolver = resolver(true);
		// Text nodes come back as their content, elements as the caller's DOM nodes.
		assertEquals("ink", resolver.resolveSingleValue(order(), "/x:order/x:item[@sku=$sku]/text()"));
		// Under Saxon an `Object` request for an element returns a DOM `Element`.
		Object item = resolver.resolveSingleValue(order(), "//x:item[1]", Object.class);
		assertTrue(item instanceof Element, String.valueOf(item));
		assertEquals(Arrays.asList("pen", "ink"), resolver.resolveValues(order(), "//x:item/text()"));
		assertNull(resolver.resolveValues(order(), "//x:missing"));
	}

	@Test
	void updatesSelectedContent() throws Exception {
		Document doc = order();
		// The union selects both the item elements and their `sku` attributes, and the function is
		// applied to the content of each.
		resolver(true).updateContent(doc, "//x:item | //x:item/@sku", String::toUpperCase);
		assertEquals("PEN", doc.getDocumentElement().getFirstChild().getTextContent());
		assertEquals("A", ((Element) doc.getDocumentElement().getFirstChild()).getAttribute("sku"));
		// The second update runs in JAXP mode on the already uppercased document, and `$sku`
		// limits it to item B, so "INK" becomes "INK!".
		resolver(false).updateContent(doc, "//x:item[@sku=$sku]", s -> s + "!");
		assertEquals("INK!", doc.getDocumentElement().getLastChild().getTextContent());
	}

	@Test
	void queryTakesPrefixesFromTheDocumentElement() throws Exception {
		XmlQuery query = new XmlQuery();
		// With no resolver given, the `o` prefix resolves from the document element's own
		// declaration, and the default return type yields the string value "ink".
		assertEquals("ink", query.doXPathQuery(order(), "/o:order/o:item[2]"));
		query.setReturnType(XPathConstants.NODESET);
		assertEquals(2, ((NodeList) query.doXPathQuery(order(), "//o:item")).getLength());
		XMLNamespaceResolver other = new XMLNamespaceResolver(Map.of("y", "urn:o"));
		// A supplied resolver lets a prefix unknown to the document, `y`, reach the same
		// namespace.
		assertEquals(2, ((NodeList) query.doXPathQuery(order(), "//y:item", other)).getLength());
	}
}
