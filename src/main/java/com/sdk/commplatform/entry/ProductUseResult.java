/*
 * Reports, for one product id, how many uses remain; the count is stored as given and is 0 until
 * set.
 */
package com.sdk.commplatform.entry;

/**
 * The result of using a purchased product.
 */
public class ProductUseResult {

	private String productId;
	private int remainCount;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}
}
