// Stand-in for the server's data bean classes that etc/mapping.xml of the sample installation names for the compare.
package com.norvoto.stub.server;

public class ServerBean {
	private String entityName, firstName, lastName, email, flowDescriptor, host;

	public String getEntityName() { return entityName; }
	public void setEntityName(String entityName) { this.entityName = entityName; }
	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getFlowDescriptor() { return flowDescriptor; }
	public void setFlowDescriptor(String flowDescriptor) { this.flowDescriptor = flowDescriptor; }
	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }
}
