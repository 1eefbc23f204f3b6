/*
 * JAXB maps an SVRL schematron-output root to this class. Its four kinds of child elements are
 * gathered into one list, in the order they appear, rather than into four separate lists, so the
 * sequence of patterns, rules and asserts survives unmarshalling.
 */
package com.lanbelor.xml.validation.schematron.svrl;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The root of an SVRL report.
 */
@XmlRootElement(name = "schematron-output")
@XmlAccessorType(XmlAccessType.FIELD)
public class SchematronOutput {

	/**
	 * The report entries in document order.
	 */
	@XmlElements({
		// Each element name is tied to its own class. Callers tell the kinds apart with
		// instanceof, as the example's FailedAssert count does.
		@XmlElement(name = "active-pattern", type = ActivePattern.class),
		@XmlElement(name = "fired-rule", type = FiredRule.class),
		@XmlElement(name = "failed-assert", type = FailedAssert.class),
		@XmlElement(name = "successful-report", type = SuccessfulReport.class)
	})
	private List<Object> activePatternAndFiredRuleAndFailedAssert = new ArrayList<Object>();

	/**
	 * Returns the field itself, so a caller that changes the list changes the report.
	 */
	public List<Object> getActivePatternAndFiredRuleAndFailedAssert() {
		return activePatternAndFiredRuleAndFailedAssert;
	}
}
