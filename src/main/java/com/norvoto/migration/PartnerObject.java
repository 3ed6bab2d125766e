/*
 * Serializable value object for a partner, displayed and sorted by its stored name.
 */
package com.norvoto.migration;

import java.io.Serializable;

public class PartnerObject implements Serializable,Comparable<PartnerObject> {

	private String partnerId;
	private String partnerName;
	private int isPartnerSelfOnboarded;
	private String primaryContact;
	private String partnerNetworkId;

	/**
	 * The partner with id "1" gets " (self)" appended, e.g. "Main" becomes "Main (self)". A null
	 * id throws NullPointerException on the equals call.
	 */
	public PartnerObject(String partnerId, String partnerName,int isSelfOnboarded,String primaryContact) {
		super();
		this.partnerId = partnerId;
		if(this.partnerId.equals("1")){
			this.partnerName = partnerName + " (self)";
		}else{
			this.partnerName = partnerName;
		}
		
		this.isPartnerSelfOnboarded = isSelfOnboarded;
		this.primaryContact = primaryContact;		
	}
	
	public String toString() {
		return partnerName;
	}	
	
	public String getPartnerId() {
		return partnerId;
	}
	
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	
	public String getPartnerName() {
		return partnerName;
	}
	
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public int isPartnerSelfOnboarded() {
		return isPartnerSelfOnboarded;
	}

	public String getPrimaryContact() {
		return primaryContact;
	}
	
	public String getPartnerNetworkId() {
		return partnerNetworkId;
	}	
	
	/**
	 * Case-insensitive order by the stored name, so any " (self)" suffix takes part in the
	 * comparison.
	 */
	public int compareTo(PartnerObject ref) {
		return(partnerName.compareToIgnoreCase(ref.partnerName));
	}	
	
	
}
