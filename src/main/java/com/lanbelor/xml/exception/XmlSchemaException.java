/*
 * A checked exception that carries only a message text, passed unchanged to Exception, with no
 * cause.
 */
package com.lanbelor.xml.exception;

/**
 * Class XmlSchemaException
 * 
 */
public class XmlSchemaException extends Exception {

	private static final long serialVersionUID = -4086414332590307192L;

	/**
	 * Constructor
	 * 
	 * @param exception
	 */
	public XmlSchemaException(String exception) {
		super(exception);
	}

}
