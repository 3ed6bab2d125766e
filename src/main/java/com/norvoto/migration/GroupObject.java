package com.norvoto.migration;

import java.io.Serializable;

/**
 * A user group (AU_GROUPS row or exported "<id>$<name>" folder). Lists of groups are sorted and
 * shown by name.
 */
public class GroupObject implements Serializable,Comparable<GroupObject> {

	private String groupId;
	private String groupName;

	public GroupObject(String groupId, String groupName) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String toString() {
		return groupName;
	}

	/**
	 * Ordering is by name, ignoring case, matching what toString shows.
	 */
	public int compareTo(GroupObject ref) {
		return(groupName.compareToIgnoreCase(ref.groupName));
	}
}
