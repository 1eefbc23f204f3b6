package com.lanbelor.xml.validation.schematron.svrl;

/**
 * An SVRL active-pattern entry of a SchematronOutput.
 */
public class ActivePattern {
}
