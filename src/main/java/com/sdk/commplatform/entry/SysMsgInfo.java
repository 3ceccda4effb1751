/*
 * Holds one system message's id and title; the message list shows the title and opens the detail
 * by the id.
 */
package com.sdk.commplatform.entry;

/**
 * A system message in a list.
 */
public class SysMsgInfo {

	private String msgId;
	private String title;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
