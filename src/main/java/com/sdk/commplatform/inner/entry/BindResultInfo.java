/*
 * Holds whether a phone binding came with a reward and its result text; these stay false and null
 * until set.
 */
package com.sdk.commplatform.inner.entry;

/**
 * The result of a phone binding.
 */
public class BindResultInfo {

	private boolean hasReward;
	private String resultInfo;

	public boolean isHasReward() {
		return hasReward;
	}

	public void setHasReward(boolean hasReward) {
		this.hasReward = hasReward;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
