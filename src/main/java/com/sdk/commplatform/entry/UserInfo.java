/*
 * Plain mutable holder of one user's profile, with every field but sex stored as text and each one
 * null until its setter runs; no method checks or converts a value.
 */
package com.sdk.commplatform.entry;

/**
 * A user's profile.
 */
public class UserInfo {

	private String uin;
	private String nickName;
	/**
	 * The birth date is split into three separate text fields, so nothing here keeps year, month
	 * and day consistent or validates them.
	 */
	private String bornYear;
	private String bornMonth;
	private String bornDay;
	/**
	 * The only field with its own type, Sex, rather than text.
	 */
	private Sex sex;
	private String headerImageUrl;
	private String province;
	private String city;
	private String trueName;
	/**
	 * Point, emotion and checkSum are text too; any number held in them must be parsed by the
	 * caller.
	 */
	private String point;
	private String emotion;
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

	public String getBornYear() {
		return bornYear;
	}

	public void setBornYear(String bornYear) {
		this.bornYear = bornYear;
	}

	public String getBornMonth() {
		return bornMonth;
	}

	public void setBornMonth(String bornMonth) {
		this.bornMonth = bornMonth;
	}

	public String getBornDay() {
		return bornDay;
	}

	public void setBornDay(String bornDay) {
		this.bornDay = bornDay;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public String getHeaderImageUrl() {
		return headerImageUrl;
	}

	public void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getEmotion() {
		return emotion;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}
}
