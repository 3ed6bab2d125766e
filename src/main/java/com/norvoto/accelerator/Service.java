package com.norvoto.accelerator;

import java.util.List;

/**
 * A service (table) of an accelerator change list and the ids of its changed rows.
 */
public class Service {

	private String name;
	private List<String> idList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}
}
