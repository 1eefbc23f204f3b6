package com.lanbelor.generalpurpose.utils.cfg;

/**
 * The system configuration, one instance per class loader.
 */
public class SSysCfgImpl {

	private static final SSysCfgImpl INSTANCE = new SSysCfgImpl();

	/**
	 * Character encoding used to write XML.
	 */
	private String encoding = "UTF-8";

	public static SSysCfgImpl instance() {
		return INSTANCE;
	}

	public String getEncoding() {
		return encoding;
	}
}
