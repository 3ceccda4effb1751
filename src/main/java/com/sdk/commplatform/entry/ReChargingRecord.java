/*
 * Holds one recharge entry: serial, time as text, amount as a double and type as a string. Values
 * are stored as given, with no parsing or checks.
 */
package com.sdk.commplatform.entry;

/**
 * A recharge record.
 */
public class ReChargingRecord {

	private String serial;
	private String time;
	private double money;
	private String type;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
