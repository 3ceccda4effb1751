/*
 * Holds one system message: its id, plus a title and a body that each sit in a MsgContent, so
 * callers must null-check the wrapper before reading its text.
 */
package com.sdk.commplatform.entry;

/**
 * A system message with its title and content.
 */
public class DetailSysMsgInfo {

	private String msgId;
	private MsgContent msgTitle;
	private MsgContent msgContent;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public MsgContent getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(MsgContent msgTitle) {
		this.msgTitle = msgTitle;
	}

	public MsgContent getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(MsgContent msgContent) {
		this.msgContent = msgContent;
	}
}
