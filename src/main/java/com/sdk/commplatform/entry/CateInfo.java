/*
 * Holds a goods category's id and display name as a plain mutable bean with no validation; the id
 * is a string.
 */
package com.sdk.commplatform.entry;

/**
 * A category of virtual goods.
 */
public class CateInfo {

	private String cateId;
	private String cateName;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
}
