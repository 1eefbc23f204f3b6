package com.lanbelor.generalpurpose.utils.base64;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64 helpers.
 */
public class Base64Util {

	/**
	 * Encodes in one line, without line breaks.
	 */
	public static String encodeB64(byte[] data) {
		return Base64.encodeBase64String(data);
	}
}
