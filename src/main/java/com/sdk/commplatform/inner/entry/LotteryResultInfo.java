/*
 * Holds a lottery's prize and result as text, each null until its setter runs; nothing here checks
 * or parses them.
 */
package com.sdk.commplatform.inner.entry;

/**
 * The result of the binding lottery.
 */
public class LotteryResultInfo {

	private String prize;
	private String result;

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
