/**
 * Places the package's JAXB elements in the SVRL namespace, always namespace-qualified.
 */
@XmlSchema(namespace = "http://purl.oclc.org/dsdl/svrl", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lanbelor.xml.validation.schematron.svrl;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
