package com.norvoto.migration;

import java.io.Serializable;

/**
 * A project (AU_PROJECT row or exported "PR_<id>$<name>" folder). Lists of projects are sorted
 * and shown by name.
 */
public class ProjectObject implements Serializable,Comparable<ProjectObject> {

	private String prID;
	private String prName;

	public ProjectObject(String prID, String prName) {
		super();
		this.prID = prID;
		this.prName = prName;
	}

	public String getPrID() {
		return prID;
	}

	public String getPrName() {
		return prName;
	}

	public String toString() {
		return prName;
	}

	/**
	 * Ordering is by name, ignoring case, matching what toString shows.
	 */
	public int compareTo(ProjectObject ref) {
		return(prName.compareToIgnoreCase(ref.prName));
	}
}
