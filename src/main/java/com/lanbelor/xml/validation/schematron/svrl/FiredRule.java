package com.lanbelor.xml.validation.schematron.svrl;

/**
 * An SVRL fired-rule entry of a SchematronOutput.
 */
public class FiredRule {
}
