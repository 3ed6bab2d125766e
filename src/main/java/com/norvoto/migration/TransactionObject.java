/*
 * Value object for a transaction, its owners and template details, and its list of template
 * metadata entries. Instances sort by name ignoring case but are equal and hashed by id. Sorted
 * collections therefore order them by name, while hashed collections group them by id.
 */
package com.norvoto.migration;

import java.io.Serializable;
import java.util.List;

public class TransactionObject implements Serializable,Comparable<TransactionObject> {

	
	private String transactionID;
	private String transactionName;
	private String transactionGroupOwner;
	private String transactionUserOwner;
	private String partnerId;
	private String transactionTemplateID;
	private String destinationAppType;
	private String errorId;
	private List<TransactionTemplateMetadataObject> ttMetadataList;
	private String parametersInfo;
	private int direction;

	/**
	 * The name is trimmed with no null check, so a null name throws NullPointerException here,
	 * unlike in the full constructor.
	 */
	public TransactionObject(String transactionID, String transactionName) {
		super();
		this.transactionID = transactionID;
		this.transactionName = transactionName.trim();
	}
	
	/**
	 * Stores each argument as given except the name, which is trimmed when not null. The metadata
	 * list is kept by reference.
	 */
	public TransactionObject(String transactionID, String transactionName, String transactionGroupOwner,
			String transactionUserOwner, String destinationAppType, String partnerId,String transactionTemplateID, String errorId, 
			int direction, String parametersInfo, List<TransactionTemplateMetadataObject> list){
		super();
		this.transactionID = transactionID;
		if(transactionName != null)
			this.transactionName = transactionName.trim();
		else
			this.transactionName = null;
		this.transactionGroupOwner = transactionGroupOwner;
		this.transactionUserOwner = transactionUserOwner;
		this.destinationAppType = destinationAppType;
		this.partnerId = partnerId;
		this.transactionTemplateID = transactionTemplateID;
		this.errorId = errorId;
		this.direction = direction;
		this.parametersInfo = parametersInfo;
		this.ttMetadataList = list;
	}
	
	
	public String getTransactionID() {
		return transactionID;
	}
	
	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
	
	public String getTransactionName() {
		return transactionName;
	}
	
	public List<TransactionTemplateMetadataObject> getTTMetadataList() {
		return ttMetadataList;
	}

	/**
	 * Unlike the constructors, this setter does not trim.
	 */
	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}
	
	public String toString() {
		return transactionName;
	}
	
	public String getTransactionGroupOwner() {
		return transactionGroupOwner;
	}

	public String getTransactionUserOwner() {
		return transactionUserOwner;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getTransactionTemplateID() {
		return transactionTemplateID;
	}

	public String getDestAppType() {
		return destinationAppType;
	}

	public String getErrorId() {
		return errorId;
	}

	public int getDirection() {
		return direction;
	}

	public String getParametersInfo() {
		return parametersInfo;
	}

	/**
	 * Case-insensitive order by name; a null name on either side throws NullPointerException.
	 */
	public int compareTo(TransactionObject ref) {
		return(transactionName.compareToIgnoreCase(ref.transactionName));
	}
	
	/**
	 * The id must parse as a long; its value is truncated to int. Without an id the identity
	 * hash of the instance is used.
	 */
	public int hashCode(){
		// For example, id "4294967297" parses to 2^32+1 and truncates to 1. A non-numeric id
		// throws NumberFormatException.
		if(this.transactionID!=null)
			return (int)Long.parseLong(transactionID);
		else 
			return System.identityHashCode(this);
	}
	
    /**
     * Compares ids ignoring case. Returns false if obj is not a TransactionObject; without an
     * id only the same instance is equal.
     */
    public boolean equals(Object obj){
    	if(!(obj instanceof TransactionObject))
    		return false;
    	if(this.getTransactionID() == null)
    		return this == obj;
    	// If this id is set and the other object's id is null, equalsIgnoreCase returns false.
    	return (this.getTransactionID().equalsIgnoreCase(((TransactionObject)obj).getTransactionID()));
    }

}
