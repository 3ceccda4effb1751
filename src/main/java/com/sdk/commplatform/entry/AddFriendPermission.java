package com.sdk.commplatform.entry;

/**
 * Whether others may add the user as a friend (1 yes, 0 no, -1 unknown).
 */
public class AddFriendPermission {

	private int canAddFriend;

	public int getCanAddFriend() {
		return canAddFriend;
	}

	public void setCanAddFriend(int canAddFriend) {
		this.canAddFriend = canAddFriend;
	}
}
