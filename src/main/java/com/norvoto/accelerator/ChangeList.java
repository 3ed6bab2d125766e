package com.norvoto.accelerator;

import java.util.List;

/**
 * One new, update or delete block of a tag in an accelerator change list: its groups (with
 * their services and row ids) and its data files.
 */
public class ChangeList {

	private List<Group> groupList;
	private List<DataFile> dataFileList;

	public List<Group> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}

	public List<DataFile> getDataFileList() {
		return dataFileList;
	}

	public void setDataFileList(List<DataFile> dataFileList) {
		this.dataFileList = dataFileList;
	}
}
