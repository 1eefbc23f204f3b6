/*
 * Exercises Schematron validation against a small schema template whose `%s` slot lets each test
 * add extra top-level content, such as an include. Results are read from the SVRL output's single
 * mixed list of active-pattern, fired-rule and failed-assert entries. The tests also check that a
 * schema-level variable can be overridden per call and that includes resolve relative to a given
 * base directory. They also check that the URI resolver rejects relative paths that climb out of
 * that base, through both its `resolve` and `resolveResource` entry points.
 */
package com.lanbelor.xml.validation.schematron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbelor.xml.reader.XmlReader;
import com.lanbelor.xml.validation.schematron.svrl.ActivePattern;
import com.lanbelor.xml.validation.schematron.svrl.FailedAssert;
import com.lanbelor.xml.validation.schematron.svrl.FiredRule;
import com.lanbelor.xml.validation.schematron.svrl.SchematronOutput;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class SchematronValidatorTest {

	/**
	 * The `max` variable defaults to 5, and the second assert compares each item's `qty` against
	 * it, so a quantity above 5 fails unless a parameter replaces `max`.
	 */
	private static final String SCH = "<sch:schema xmlns:sch='http://purl.oclc.org/dsdl/schematron' queryBinding='xslt2'>"
			+ "<sch:let name='max' value='5'/>"
			+ "<sch:pattern><sch:rule context='item'>"
			+ "<sch:assert test='@qty'>An item has a quantity.</sch:assert>"
			+ "<sch:assert test='number(@qty) &lt;= number($max)'>At most max.</sch:assert>"
			+ "</sch:rule></sch:pattern>%s</sch:schema>";

	private static Document schema(String extra) throws Exception {
		// `String.format` puts `extra` just before the closing `</sch:schema>`, so whatever a test
		// passes becomes a sibling of the built-in pattern.
		return new XmlReader().read(String.format(SCH, extra));
	}

	private static long failedAsserts(SchematronOutput output) {
		// The output list mixes SVRL entry types, so only `FailedAssert` instances are counted;
		// active patterns and fired rules are ignored.
		return output.getActivePatternAndFiredRuleAndFailedAssert().stream().filter(x -> x instanceof FailedAssert).count();
	}

	@Test
	void reportsTheFailedAssert() throws Exception {
		SchematronValidator validator = new SchematronValidator(schema(""));
		SchematronOutput output = validator.validate(new XmlReader().read("<order><item qty='7'/><item qty='2'/></order>"));
		// Only the item with qty 7 breaks the limit of 5; qty 2 passes both asserts.
		assertEquals(1, failedAsserts(output));
		// active-pattern, then per item its fired-rule and the failed asserts, in document order
		assertTrue(output.getActivePatternAndFiredRuleAndFailedAssert().get(0) instanceof ActivePattern);
		assertTrue(output.getActivePatternAndFiredRuleAndFailedAssert().get(1) instanceof FiredRule);
		assertTrue(output.getActivePatternAndFiredRuleAndFailedAssert().get(2) instanceof FailedAssert);
		// The four entries are the active pattern, then the first item's fired rule and its one
		// failed assert, then the second item's fired rule with nothing failed.
		assertEquals(4, output.getActivePatternAndFiredRuleAndFailedAssert().size());
		StringWriter svrl = new StringWriter();
		// Marshalling back to SVRL text confirms the failed assert survives serialization under
		// its SVRL element name.
		SVLRMarshallerProvider.getMarshaller().marshal(output, svrl);
		assertTrue(svrl.toString().contains("failed-assert"), svrl.toString());
	}

	@Test
	void parameterOverridesTheSchemaValue() throws Exception {
		SchematronValidator validator = new SchematronValidator(schema(""));
		Document doc = new XmlReader().read("<order><item qty='3'/></order>");
		// With the schema's `max` of 5, qty 3 passes; passing `max` as 2 makes the same document
		// fail the second assert.
		assertEquals(0, failedAsserts(validator.validate(doc)));
		assertEquals(1, failedAsserts(validator.validate(doc, Map.of("max", "2"))));
	}

	@Test
	void includesResolveFromTheBaseDirectory(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("part.sch"), "<sch:pattern xmlns:sch='http://purl.oclc.org/dsdl/schematron'>"
				+ "<sch:rule context='order'><sch:assert test='item'>An order has items.</sch:assert></sch:rule></sch:pattern>");
		// `href='part.sch'` is relative, so it is looked up in the temp directory passed as base.
		SchematronValidator validator = new SchematronValidator(schema("<sch:include href='part.sch'/>"), dir.toString());
		// The included rule fires on the `order` root, which has no `item` children, so its assert
		// fails once; the built-in item rule never fires.
		assertEquals(1, failedAsserts(validator.validate(new XmlReader().read("<order/>"))));
	}

	@Test
	void resolverRefusesPathsOutsideItsBase(@TempDir Path dir) throws Exception {
		Path base = Files.createDirectory(dir.resolve("base"));
		Files.writeString(dir.resolve("outside.sch"), "<x/>");
		Files.writeString(base.resolve("inside.sch"), "<x/>");
		// `outside.sch` sits one level above `base`, so `../outside.sch` points at a file that
		// exists but lies outside the resolver's base.
		CustomerURIResolver resolver = new CustomerURIResolver(base.toString());
		resolver.resolve("inside.sch", null);
		assertThrows(TransformerException.class, () -> resolver.resolve("../outside.sch", null));
		assertThrows(IllegalArgumentException.class,
				() -> resolver.resolveResource(null, null, null, "../outside.sch", base.resolve("inside.sch").toUri().toString()));
	}
}
