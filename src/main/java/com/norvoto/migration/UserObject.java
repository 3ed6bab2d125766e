package com.norvoto.migration;

import java.io.Serializable;

/**
 * A user (AU_USERS row). It is shown by its user name, which is also what export user patterns
 * are matched against.
 */
public class UserObject implements Serializable,Comparable<UserObject> {

	private String userId;
	private String userName;
	private String firstName;
	private String lastName;
	private String userType;
	private String primaryGroup;
	private boolean showPrimaryGroup;

	public UserObject(String userId, String userName) {
		super();
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * The e-mail address is not kept; no caller reads it.
	 */
	public UserObject(String userId, String userName, String firstName, String lastName, String email, String primaryGroup) {
		this(userId, userName);
		this.firstName = firstName;
		this.lastName = lastName;
		this.primaryGroup = primaryGroup;
	}

	/**
	 * With showPrimaryGroup set, the primary group is shown after the name, so that one user
	 * listed once per primary group gives entries that can be told apart.
	 */
	public UserObject(String userId, String userName, String firstName, String lastName, String userType, String primaryGroup, boolean showPrimaryGroup) {
		this(userId, userName);
		this.firstName = firstName;
		this.lastName = lastName;
		this.userType = userType;
		this.primaryGroup = primaryGroup;
		this.showPrimaryGroup = showPrimaryGroup;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getFullName() {
		return firstName + " " + lastName;
	}

	public String getUserType() {
		return userType;
	}

	public String getPrimaryGroup() {
		return primaryGroup;
	}

	public String toString() {
		if(showPrimaryGroup){
			return userName + " (" + primaryGroup + ")";
		}
		return userName;
	}

	/**
	 * Ordering is by what toString shows, ignoring case.
	 */
	public int compareTo(UserObject ref) {
		return(toString().compareToIgnoreCase(ref.toString()));
	}
}
