package com.norvoto.migration;

import java.io.Serializable;

/**
 * A web form (AC_WEBFORM row or exported "WF_<id>$<name>" folder), shown by its name. Owners
 * are kept as stored, in "<type>:<id>" form. The type and form application id are not kept; no
 * caller reads them.
 */
public class WebForm implements Serializable {

	private String formId;
	private String formName;
	private String userOwner;
	private String modifiedByUser;
	private String groupOwner;
	private String projectOwner;
	private String schemaTypeId;

	public WebForm(String formId, String formName) {
		super();
		this.formId = formId;
		this.formName = formName;
	}

	public WebForm(String formId, String formName, String type, String frevvoAppId, String userOwner,
			String modifiedByUser, String groupOwner, String projectOwner, String schemaTypeId) {
		this(formId, formName);
		this.userOwner = userOwner;
		this.modifiedByUser = modifiedByUser;
		this.groupOwner = groupOwner;
		this.projectOwner = projectOwner;
		this.schemaTypeId = schemaTypeId;
	}

	public String getFormId() {
		return formId;
	}

	public String getFormName() {
		return formName;
	}

	public String geUserOwner() {
		return userOwner;
	}

	public String geModifiedByUser() {
		return modifiedByUser;
	}

	public String geGroupOwner() {
		return groupOwner;
	}

	public String geProjectOwner() {
		return projectOwner;
	}

	public String getSchemaTypeId() {
		return schemaTypeId;
	}

	public String toString() {
		return formName;
	}
}
