/*
 * Holds a process flow's id, name and XML, plus an optional parent of any type; it is displayed
 * and sorted by name.
 */
package com.norvoto.migration;

import java.io.Serializable;

/**
 * Value Object to store the pf information along with its parent
 */

public class ProcessFlowObject implements Serializable,Comparable<ProcessFlowObject>{

	private String pfID;
	private String pfName;
	private String xml;
	/**
	 * Stays null under the three-argument constructor until setParent is called.
	 */
	private Object parent;
	
	public ProcessFlowObject(String pfID, String pfName,String xml) {
		super();
		this.pfID = pfID;
		this.pfName = pfName;
		this.xml = xml;
	}
	/**
	 * Here the composition id is stored as pfID and the process flow id as pfName, so toString and
	 * compareTo use the process flow id.
	 */
	public ProcessFlowObject(String compositionID, String processFlowId,String xml, Object parent) {
		super();
		this.pfID = compositionID;
		this.pfName = processFlowId;
		this.xml = xml;
		this.parent = parent;
	}
	public String getPfID() {
		return pfID;
	}
	public void setPfID(String pfID) {
		this.pfID = pfID;
	}
	public String getPfName() {
		return pfName;
	}
	public void setPfName(String pfName) {
		this.pfName = pfName;
	}
	
	public String toString() {
		return pfName;
	}
	
	
	public String getXml() {
		return xml;
	}
	public void setXml(String xml) {
		this.xml = xml;
	}
	public Object getParent() {
		return parent;
	}
	public void setParent(Object parent) {
		this.parent = parent;
	}
	
	/**
	 * Case-insensitive order by pfName; a null name on either side throws NullPointerException.
	 */
	public int compareTo(ProcessFlowObject ref) {
		return(this.pfName.compareToIgnoreCase(ref.pfName));
	}
	
}
