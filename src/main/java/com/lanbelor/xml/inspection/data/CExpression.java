/*
 * Holds the remaining text of a path expression, which parsers consume from the front with
 * cutExpr. The string constructor trims its input, while setExpression stores its argument
 * unchanged, null included.
 */
package com.lanbelor.xml.inspection.data;

/**
 * Class CExpression
 * 
 */
public class CExpression {

	private String strExpression = "";

	/**
	 * Constructor
	 * 
	 */
	public CExpression() {
	}

	/**
	 * Constructor
	 * 
	 * @param strExpression
	 */
	public CExpression(String strExpression) {
		if (strExpression == null) {
			this.strExpression = null;
		} else {
			this.strExpression = strExpression.trim();
		}
	}

	/**
	 * getExpression
	 * 
	 * @return String
	 */
	public String getExpression() {
		return strExpression;
	}

	/**
	 * setExpression
	 * 
	 * @param strExpression
	 */
	public void setExpression(String strExpression) {
		this.strExpression = strExpression;
	}

	/**
	 * cutExpr
	 * 
	 * @param strCutExpr
	 * @throws Exception
	 */
	public void cutExpr(String strCutExpr) throws Exception {
		// A null or empty cut changes nothing; the text must not be null for a longer cut, and a
		// cut longer than the text throws.
		if (strCutExpr == null || strCutExpr.equals("")) {
			return;
		} else if (strCutExpr.length() > strExpression.length()) {
			throw new Exception("Cannot cut subexpression " + "'" + strCutExpr + "' from expression " + "'" + strExpression + "'.");
		}
		// Drops as many leading characters as strCutExpr has, without checking that they match;
		// e.g. cutting "/" from "/a/b" leaves "a/b".
		strExpression = strExpression.substring(strCutExpr.length());
	}

	/**
	 * toString
	 * 
	 * @return String
	 */
	public String toString() {
		return strExpression;
	}

}
