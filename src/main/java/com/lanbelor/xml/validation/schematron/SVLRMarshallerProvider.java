/*
 * Hands out JAXB marshallers and unmarshallers for the svrl package from one JAXBContext, built
 * lazily by whichever method is called first; both methods are synchronized on the class, so the
 * context is created once and then shared.
 */
package com.lanbelor.xml.validation.schematron;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

public class SVLRMarshallerProvider {
  private static JAXBContext jaxbctx = null;
  public static synchronized Marshaller getMarshaller() throws JAXBException {
    if (jaxbctx==null){
      jaxbctx = JAXBContext.newInstance( "com.lanbelor.xml.validation.schematron.svrl");
    }
    Marshaller marsh = jaxbctx.createMarshaller();
    marsh.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE );
    return marsh;
  }
  public static synchronized Unmarshaller getUnmarshaller() throws JAXBException {
    if (jaxbctx==null){
      jaxbctx = JAXBContext.newInstance( "com.lanbelor.xml.validation.schematron.svrl");
    }    
    return jaxbctx.createUnmarshaller();
  }
  
}
