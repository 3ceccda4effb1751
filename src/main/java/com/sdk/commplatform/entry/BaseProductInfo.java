package com.sdk.commplatform.entry;

/**
 * A product named by id, with its description.
 */
public class BaseProductInfo {

	private String productId;
	private String desc;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
