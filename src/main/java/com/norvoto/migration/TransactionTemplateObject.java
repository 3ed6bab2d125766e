/*
 * Holds one transaction template with no setters, so every field is fixed once a constructor
 * returns. The two-argument constructor fills only id and name, leaving the other references null
 * and type 0; the full one delegates to it and then fills the rest. Instances are Serializable,
 * but serializing one with a metadata list also needs that list and its elements to be
 * serializable.
 */
package com.norvoto.migration;

import java.io.Serializable;
import java.util.List;

/**
 * A transaction template (AC_TRANSACTION_TEMPLATE row or exported "TT_<id>$<name>" folder),
 * shown by its name. Owners are kept as stored, in "<type>:<id>" form.
 */
public class TransactionTemplateObject implements Serializable {

	private String transactionID;
	private String transactionName;
	private String transactionGroupOwner;
	private String transactionUserOwner;
	private String destinationAppType;
	/**
	 * A primitive, so the short constructor leaves it 0 rather than null.
	 */
	private int type;
	private String errorId;
	/**
	 * Stored as given, not copied, so later changes the caller makes to the list show through
	 * getTTMetadataList.
	 */
	private List<TransactionTemplateMetadataObject> ttMetadataList;
	private String projectOwner;
	private String partnerConfigInfo;

	/**
	 * Used where only id and name are known; the getters for the other fields then return null,
	 * and getType returns 0.
	 */
	public TransactionTemplateObject(String transactionID, String transactionName) {
		super();
		this.transactionID = transactionID;
		this.transactionName = transactionName;
	}

	public TransactionTemplateObject(String transactionID, String transactionName, String transactionGroupOwner,
			String transactionUserOwner, String destinationAppType, int type, String errorId,
			List<TransactionTemplateMetadataObject> list, String projectOwner, String partnerConfigInfo) {
		// Delegating keeps the id and name assignment in one place.
		this(transactionID, transactionName);
		this.transactionGroupOwner = transactionGroupOwner;
		this.transactionUserOwner = transactionUserOwner;
		this.destinationAppType = destinationAppType;
		this.type = type;
		this.errorId = errorId;
		this.ttMetadataList = list;
		this.projectOwner = projectOwner;
		this.partnerConfigInfo = partnerConfigInfo;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public String getTransactionName() {
		return transactionName;
	}

	public String getTransactionGroupOwner() {
		return transactionGroupOwner;
	}

	public String getTransactionUserOwner() {
		return transactionUserOwner;
	}

	public String getDestAppType() {
		return destinationAppType;
	}

	public int getType() {
		return type;
	}

	public String getErrorId() {
		return errorId;
	}

	public List<TransactionTemplateMetadataObject> getTTMetadataList() {
		return ttMetadataList;
	}

	public String geProjectOwner() {
		return projectOwner;
	}

	public String getPartnerConfigInfo() {
		return partnerConfigInfo;
	}

	/**
	 * The text shown for the template; it is null when the name passed in was null.
	 */
	public String toString() {
		return transactionName;
	}
}
