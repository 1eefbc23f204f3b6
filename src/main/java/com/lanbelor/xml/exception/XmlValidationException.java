/*
 * A checked exception that carries only a message text, passed unchanged to Exception, with no
 * cause.
 */
package com.lanbelor.xml.exception;

/**
 * Class XmlValidationException
 * 
 */
public class XmlValidationException extends Exception {

	private static final long serialVersionUID = -6845426593817953260L;

	/**
	 * Constructor
	 * 
	 * @param exception
	 */
	public XmlValidationException(String exception) {
		super(exception);
	}

}
