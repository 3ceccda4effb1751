package com.sdk.commplatform.entry;

/**
 * The text of a message part.
 */
public class MsgContent {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
