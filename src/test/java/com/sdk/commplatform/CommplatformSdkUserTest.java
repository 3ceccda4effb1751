/*
 * Checks that profile, nickname, emotion, permission and avatar changes made through
 * CommplatformSdk are stored on PlatformServer and read back. Each test runs as the user that
 * LoggedInSdk registered and logged in. The userInfo and permission helpers fetch the current
 * state and assert success, so each change can be compared with a fresh read. A handler on
 * PlatformServer refuses one nickname, to show how server result codes reach the caller.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.AddFriendPermission;
import com.sdk.commplatform.entry.CanPayPassword;
import com.sdk.commplatform.entry.Permission;
import com.sdk.commplatform.entry.Sex;
import com.sdk.commplatform.entry.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CommplatformSdkUserTest extends LoggedInSdk {

	private UserInfo userInfo() throws InterruptedException {
		Answer<UserInfo> a = new Answer<UserInfo>();
		// Base info and emotion flags are OR-ed into one request, so a single read returns both
		// the profile fields and the emotion checked at the end of the first test.
		sdk.getUserInfo(ConstantParam.uin, CommplatformSdk.USER_BASE_INFO | CommplatformSdk.USER_EMOTION, ctx, a);
		return ok(a);
	}

	private Permission permission() throws InterruptedException {
		Answer<Permission> a = new Answer<Permission>();
		sdk.getPermission(ctx, a);
		return ok(a);
	}

	@Test
	public void userInfoNickNameAndEmotionAreKeptAndReadBack() throws Exception {
		UserInfo info = new UserInfo();
		info.setTrueName("Ann Lee");
		info.setCity("Oslo");
		info.setSex(Sex.Female);
		Answer<Object> set = new Answer<Object>();
		sdk.setUserInfo(info, ctx, set);
		ok(set);
		Answer<String> nick = new Answer<String>();
		sdk.changeNickName("Captain", ctx, nick);
		assertEquals("Captain", ok(nick));
		// The accepted nickname is also cached in ConstantParam.nickName.
		assertEquals("Captain", ConstantParam.nickName);
		// A name the server refuses: its ResultCode reaches the caller.
		PlatformServer.handle((short) 6, req -> "Admin".equals(req.param("NickName"))
				? PlatformServer.Reply.ok().put("ResultCode", "201") : null);
		Answer<String> refused = new Answer<String>();
		sdk.changeNickName("Admin", ctx, refused);
		// The server's ResultCode 201 arrives negated as -201.
		assertEquals(-201, refused.get().code);
		// A refused change leaves the cached nickname as it was.
		assertEquals("Captain", ConstantParam.nickName);
		Answer<Object> emotion = new Answer<Object>();
		sdk.setEmotion("happy", ctx, emotion);
		ok(emotion);
		UserInfo read = userInfo();
		// Read back in one request, the nickname, the fields set through setUserInfo and the
		// emotion must all hold.
		assertEquals("Captain", read.getNickName());
		assertEquals("Ann Lee", read.getTrueName());
		assertEquals("Oslo", read.getCity());
		assertEquals(Sex.Female, read.getSex());
		assertEquals("happy", read.getEmotion());
	}

	@Test
	public void permissionsSetAreTheOnesReadAndNullLeavesOneAsItIs() throws Exception {
		// A new user starts with adding friends allowed (1) and a pay password needed.
		assertEquals(1, permission().getAddFriendPermission().getCanAddFriend());
		assertEquals(CanPayPassword.Need, permission().getCanPayPassword());
		// Only the add-friend part is set, and the pay-password part is left unset, which the test
		// expects to keep the server's Need.
		Permission change = new Permission();
		AddFriendPermission addFriend = new AddFriendPermission();
		addFriend.setCanAddFriend(0);
		change.setAddFriendPermission(addFriend);
		Answer<Object> set = new Answer<Object>();
		sdk.setPermission(change, ctx, set);
		ok(set);
		Permission read = permission();
		assertEquals(0, read.getAddFriendPermission().getCanAddFriend());
		assertEquals(CanPayPassword.Need, read.getCanPayPassword());
		Answer<Permission> pay = new Answer<Permission>();
		sdk.setCanPayPassword(CanPayPassword.NotNeed, ctx, pay);
		// setCanPayPassword returns the resulting Permission, which already shows NotNeed.
		assertEquals(CanPayPassword.NotNeed, ok(pay).getCanPayPassword());
		assertEquals(CanPayPassword.NotNeed, permission().getCanPayPassword());
		// Changing the pay password did not undo the earlier add-friend change.
		assertEquals(0, permission().getAddFriendPermission().getCanAddFriend());
	}

	@Test
	public void avatarSetChangesThePortraitChecksum() throws Exception {
		// The checksum read before the change is the baseline. After setAvatar(3), a fresh read
		// must give a different one.
		String before = userInfo().getCheckSum();
		Answer<Object> a = new Answer<Object>();
		sdk.setAvatar(3, ctx, a);
		ok(a);
		assertNotEquals(before, userInfo().getCheckSum());
	}
}
