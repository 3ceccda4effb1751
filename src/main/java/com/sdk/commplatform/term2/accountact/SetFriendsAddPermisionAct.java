/*
 * Sends act 62 with whichever of Uin, AddFriend, CanPayPassword and CanSetPayPassword are
 * non-null. The reply's AddFriend and CanPayPassword are then read into a Permission, which goes
 * to the callback with the result code.
 */
package com.sdk.commplatform.term2.accountact;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.AddFriendPermission;
import com.sdk.commplatform.entry.CanPayPassword;
import com.sdk.commplatform.entry.Permission;
import com.sdk.commplatform.util.HashParam;

import java.util.HashMap;

/**
 * 权限设置与查询: for the user uin (null: the logged-in user), each permission given as a number
 * is set, "-1" asks for it, and null leaves it out. The callback gets the permissions the server
 * holds after the call.
 */
public class SetFriendsAddPermisionAct extends RequestAct<Permission> {

	private final short ACT = 62;

	public int req(String uin, String addFriend, String canPayPassword,
			String canSetPayPassword, Context ctx,
			CallbackListener<Permission> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		putPermission(param, "Uin", uin);
		putPermission(param, "AddFriend", addFriend);
		putPermission(param, "CanPayPassword", canPayPassword);
		putPermission(param, "CanSetPayPassword", canSetPayPassword);
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}

	/**
	 * The parameter is typed as HashMap, so put is used here instead of putParam; a null value
	 * leaves its key out.
	 */
	private void putPermission(HashMap<String, String> param, String key, String value) {
		if (value != null) {
			param.put(key, value);
		}
	}

	@Override
	protected void saveResponse() {
		Permission permission = new Permission();
		int addFriend = getIntValue("AddFriend", -1, -1);
		// -1 leaves the Permission with no AddFriendPermission. Any other number, such as 0 or 1,
		// is wrapped as the can-add-friend value.
		if (addFriend != -1) {
			AddFriendPermission addFriendPermission = new AddFriendPermission();
			addFriendPermission.setCanAddFriend(addFriend);
			permission.setAddFriendPermission(addFriendPermission);
		}
		int canPayPassword = getIntValue("CanPayPassword", -1, -1);
		// Picks the CanPayPassword constant whose value() equals the number; a number that matches
		// none, such as -1, leaves the field unset.
		for (CanPayPassword value : CanPayPassword.values()) {
			if (value.value() == canPayPassword) {
				permission.setCanPayPassword(value);
			}
		}
		// CanSetPayPassword can be sent but is never read back into the Permission.
		callBack(response, getResultCode(), permission);
	}
}
