package com.sdk.commplatform.entry;

/**
 * A third-party platform: its name and type (a number as text).
 */
public class ThirdPartyPlatform {

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
