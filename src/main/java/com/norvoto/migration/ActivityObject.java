package com.norvoto.migration;

/**
 * One activity found new or modified when comparing exported rows with the target.
 */
public class ActivityObject {

	private String id;
	private String name;
	private String compareType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCompareType(String compareType) {
		this.compareType = compareType;
	}
}
