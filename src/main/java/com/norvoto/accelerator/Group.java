package com.norvoto.accelerator;

import java.util.List;

/**
 * A named group of an accelerator change list and the services changed in it.
 */
public class Group {

	private String name;
	private List<Service> serviceList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Service> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<Service> serviceList) {
		this.serviceList = serviceList;
	}
}
