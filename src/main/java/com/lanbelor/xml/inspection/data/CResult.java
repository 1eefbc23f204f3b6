/*
 * Pairs a success flag with a list of selected DOM nodes. Each constructor leaves a non-null list,
 * so toString can walk it right away, while setSelectedNodeList stores whatever it is given.
 */
package com.lanbelor.xml.inspection.data;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * Class CResult
 * 
 */
public class CResult {

	/**
	 * Stays false unless a constructor or setSuccess sets it.
	 */
	private boolean bolSuccess = false;
	private ArrayList<Node> objSelectedNodeList = null;

	/**
	 * Constructor
	 * 
	 */
	public CResult() {
		objSelectedNodeList = new ArrayList<Node>();
	}

	/**
	 * Constructor
	 * 
	 * @param bolSuccess
	 */
	public CResult(boolean bolSuccess) {
		this.bolSuccess = bolSuccess;
		objSelectedNodeList = new ArrayList<Node>();
	}

	/**
	 * Constructor
	 * 
	 * @param bolSuccess
	 * @param objSelectedNodeList
	 */
	public CResult(boolean bolSuccess, ArrayList<Node> objSelectedNodeList) {
		this.bolSuccess = bolSuccess;
		// A null list is replaced by an empty one, keeping the list non-null after construction.
		this.objSelectedNodeList = objSelectedNodeList != null ? objSelectedNodeList : new ArrayList<Node>();
	}

	/**
	 * isSuccess
	 * 
	 * @return boolean
	 */
	public boolean isSuccess() {
		return bolSuccess;
	}

	/**
	 * setSuccess
	 * 
	 * @param bolSuccess
	 */
	public void setSuccess(boolean bolSuccess) {
		this.bolSuccess = bolSuccess;
	}

	/**
	 * getSelectedNodeList
	 * 
	 * @return ArrayList<Node>
	 */
	public ArrayList<Node> getSelectedNodeList() {
		return objSelectedNodeList;
	}

	/**
	 * setSelectedNodeList
	 * 
	 * @param objSelectedNodeList
	 */
	public void setSelectedNodeList(ArrayList<Node> objSelectedNodeList) {
		this.objSelectedNodeList = objSelectedNodeList;
	}

	/**
	 * toString
	 * 
	 * @return String
	 */
	public String toString() {
		String strSelectedNodeList = "";
		for (int i = 0; i < objSelectedNodeList.size(); i++) {
			// Lists node names, each followed by a comma and space, e.g. "a, b, " for two nodes.
			strSelectedNodeList += objSelectedNodeList.get(i).getNodeName() + ", ";
		}
		return "CResult" + " [Success=" + bolSuccess + ", SelectedNodeList=" + strSelectedNodeList + "]";
	}

}
