package com.norvoto.migration;

/**
 * An event row updated on the target during deployment, kept so that the user can be told to
 * activate it. The table name and tenant id are not kept; no caller reads them.
 */
public class EventObject {

	private String serviceName;
	private String id;
	// Deployment updates events without deactivating them, so nothing sets this.
	private boolean eventDeactivated;

	public EventObject(String serviceName, String tableName, String id, String tenantId) {
		super();
		this.serviceName = serviceName;
		this.id = id;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getId() {
		return id;
	}

	public boolean isEventDeactivated() {
		return eventDeactivated;
	}
}
