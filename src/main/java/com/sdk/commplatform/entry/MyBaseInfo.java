/*
 * Plain bean for the user's uin, nickname and checksum, all kept as strings with no parsing or
 * validation.
 */
package com.sdk.commplatform.entry;

/**
 * The logged-in user's base data.
 */
public class MyBaseInfo {

	private String uin;
	private String nickName;
	private String checkSum;

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}
}
