package com.lanbelor.xml.validation.schematron.svrl;

/**
 * An SVRL successful-report entry of a SchematronOutput.
 */
public class SuccessfulReport {
}
