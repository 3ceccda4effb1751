/*
 * Holds one bought product's id, name and count as a plain bean; the count is stored as given and
 * is 0 until set.
 */
package com.sdk.commplatform.entry;

/**
 * A product the user bought.
 */
public class PurchasedProductInfo {

	private String productId;
	private String productName;
	private int count;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
