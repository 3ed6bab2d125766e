/*
 * Value object with getters only, holding one transaction template metadata entry: its ids, a
 * sequence number, a type and parameters kept as a JSON string.
 */
package com.norvoto.migration;

import java.io.Serializable;

public class TransactionTemplateMetadataObject implements Serializable{

	private String ttMetadataId;
	private String ttAccountId;
	private String ttMetadataActivityId;
	private int metadataSequence;
	private String ttMetadataType;
	private String parameterJson;
	
	public TransactionTemplateMetadataObject(String ttMetadataId,
			String ttAccountId, String accountActivityId,
			int metadataSequence, String ttMetadataType,
			String parameterJson) {
		super();
		this.ttMetadataId = ttMetadataId;
		this.ttAccountId = ttAccountId;
		// The accountActivityId argument is stored as ttMetadataActivityId and returned by
		// getTTMetadataActivityId.
		this.ttMetadataActivityId = accountActivityId;
		this.metadataSequence = metadataSequence;
		this.ttMetadataType = ttMetadataType;
		this.parameterJson = parameterJson;
	}
	
	public String getTTMetadataId() {
		return ttMetadataId;
	}
	/**
	 * Returns ttAccountId; the getter name leaves out the tt prefix.
	 */
	public String getAccountId() {
		return ttAccountId;
	}
	public String getTTMetadataActivityId() {
		return ttMetadataActivityId;
	}
	public String getTTMetadataType() {
		return ttMetadataType;
	}
	/**
	 * Returns metadataSequence; callers must use this spelling of the getter name.
	 */
	public int getMeatadataSequence() {
		return metadataSequence;
	}
	public String getParameterJson() {
		return parameterJson;
	}
}
