package com.lanbelor.xml.inspection.data;

/**
 * Class CAttribute
 * 
 */
public class CAttribute {

	private String strName = "";
	private String strValue = "";
	private boolean bolNot = false;
	private boolean bolNull = false;
	private boolean bolDoesExist = false;

	/**
	 * Constructor
	 * 
	 */
	public CAttribute() {
	}

	/**
	 * Constructor
	 * 
	 * @param strName
	 * @param strValue
	 */
	public CAttribute(String strName, String strValue) {
		this.strName = strName;
		this.strValue = strValue;
	}

	/**
	 * Constructor
	 * 
	 * @param strName
	 * @param strValue
	 * @param bolNot
	 * @param bolIsNull
	 * @param bolDoesExist
	 */
	public CAttribute(String strName, String strValue, boolean bolNot, boolean bolIsNull, boolean bolDoesExist) {
		this.strName = strName;
		this.strValue = strValue;
		this.bolNot = bolNot;
		this.bolNull = bolIsNull;
		this.bolDoesExist = bolDoesExist;
	}

	/**
	 * setExpression
	 * 
	 * @param strExpr
	 * @throws Exception
	 */
	public void setExpression(String strExpr) throws Exception {
		// Parses one predicate term. "not(@a)" sets the null flag, "@a='v'" sets an equality,
		// "@a!='v'" sets a negated equality, and a bare "@a" sets an existence test. Flags set by
		// earlier calls are never reset.
		strExpr = strExpr.trim();
		if (strExpr.toLowerCase().startsWith("not(")) {
			int intIndex = strExpr.indexOf(")");
			// The first ")" must be the last character, so "not(@a)" parses but "not(@a) x"
			// throws.
			if (intIndex > -1 && intIndex == strExpr.length() - 1) {
				strName = strExpr.substring(4, intIndex).trim();
				if (strName.startsWith("@")) {
					strName = strName.substring(1);
				}
				// Only the name and the null flag are set here; the value keeps whatever it held.
				bolNull = true;
			} else {
				throw new Exception("Cannot convert XPath expression " + "'" + strExpr + "' to Java.");
			}
		} else {
			if (strExpr.startsWith("@")) {
				strExpr = strExpr.substring(1);
			}
			String[] strAttr = strExpr.split("=", 2);
			if (strAttr == null) {
				throw new Exception("Cannot convert XPath expression " + "'" + strExpr + "' to Java.");
			}
			if (strAttr.length == 2) {
				strName = strAttr[0].trim();
				// Every single quote is removed, e.g. "@id = 'x1'" gives name "id" and value "x1".
				strValue = strAttr[1].replaceAll("'", "").trim();
				if (strName.endsWith("!")) { // "!=" leaves a trailing "!" on the name
					// e.g. "@a!='b'" splits into "a!" and "'b'", giving name "a", value "b" and
					// the not flag.
					strName = strName.replaceAll("!", "").trim();
					bolNot = true;
				}
			} else {
				strName = strAttr[0].trim();
				// Without "=" there is one part, e.g. "@id" becomes an existence test on "id".
				bolDoesExist = true;
			}
		}
	}

	/**
	 * getName
	 * 
	 * @return String
	 */
	public String getName() {
		return strName;
	}

	/**
	 * setName
	 * 
	 * @param strName
	 */
	public void setName(String strName) {
		this.strName = strName;
	}

	/**
	 * getValue
	 * 
	 * @return String
	 */
	public String getValue() {
		return strValue;
	}

	/**
	 * setValue
	 * 
	 * @param strValue
	 */
	public void setValue(String strValue) {
		this.strValue = strValue;
	}

	/**
	 * isNot
	 * 
	 * @return boolean
	 */
	public boolean isNot() {
		return bolNot;
	}

	/**
	 * setNot
	 * 
	 * @param bolNot
	 */
	public void setNot(boolean bolNot) {
		this.bolNot = bolNot;
	}

	/**
	 * isNull
	 * 
	 * @return boolean
	 */
	public boolean isNull() {
		return bolNull;
	}

	/**
	 * setNull
	 * 
	 * @param bolNull
	 */
	public void setNull(boolean bolNull) {
		this.bolNull = bolNull;
	}

	/**
	 * isDoesExist
	 * 
	 * @return boolean
	 */
	public boolean isDoesExist() {
		return bolDoesExist;
	}

	/**
	 * setDoesExist
	 * 
	 * @param bolDoesExist
	 */
	public void setDoesExist(boolean bolDoesExist) {
		this.bolDoesExist = bolDoesExist;
	}

	/**
	 * toString
	 * 
	 * @return String
	 */
	public String toString() {
		return "CAttribute" + " [Name=" + strName + ", Value=" + strValue + ", Not=" + bolNot + ", Null=" + bolNull + ", DoesExist=" + bolDoesExist + "]";
	}

}
