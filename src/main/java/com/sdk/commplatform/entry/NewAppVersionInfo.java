package com.sdk.commplatform.entry;

/**
 * A newer version of the app: its notice, version, size (bytes, below 0 when unknown), update type (1 forced, 2 optional), download URL and name.
 */
public class NewAppVersionInfo {

	private String notify;
	private String newVersion;
	private long softSize;
	private int updateType;
	private String newVersionUrl;
	private String appName;

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public long getSoftSize() {
		return softSize;
	}

	public void setSoftSize(long softSize) {
		this.softSize = softSize;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
