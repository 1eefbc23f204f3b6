package com.lanbelor.xml.validation.schematron.svrl;

/**
 * An SVRL failed-assert entry of a SchematronOutput.
 */
public class FailedAssert {
}
