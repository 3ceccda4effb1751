/*
 * Plain bean for one spending entry: serial, app name, time, product name and count, amount paid
 * and a type code. It has no logic beyond its getters and setters.
 */
package com.sdk.commplatform.entry;

/**
 * A consumption record.
 */
public class PayRecord {

	private String serial;
	private String appName;
	/**
	 * The time is kept as the text it was set with; nothing here parses it.
	 */
	private String time;
	private String productName;
	private int count;
	private double payWaktiGold;
	/**
	 * The type is a bare int whose values this class doesn't define.
	 */
	private int type;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getPayWaktiGold() {
		return payWaktiGold;
	}

	public void setPayWaktiGold(double payWaktiGold) {
		this.payWaktiGold = payWaktiGold;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
