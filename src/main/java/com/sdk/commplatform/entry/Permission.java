/*
 * Groups the user's add-friend setting and the pay-password requirement. Both start null, so
 * callers must check each before reading it.
 */
package com.sdk.commplatform.entry;

/**
 * The user's friend and pay-password permissions.
 */
public class Permission {

	private AddFriendPermission addFriendPermission;
	private CanPayPassword canPayPassword;

	public AddFriendPermission getAddFriendPermission() {
		return addFriendPermission;
	}

	public void setAddFriendPermission(AddFriendPermission addFriendPermission) {
		this.addFriendPermission = addFriendPermission;
	}

	public CanPayPassword getCanPayPassword() {
		return canPayPassword;
	}

	public void setCanPayPassword(CanPayPassword canPayPassword) {
		this.canPayPassword = canPayPassword;
	}
}
