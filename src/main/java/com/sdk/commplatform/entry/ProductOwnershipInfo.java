/*
 * Records, for one product id, whether it was paid for and whether it has expired. The two flags
 * are set separately and both default to false.
 */
package com.sdk.commplatform.entry;

/**
 * Whether the user owns a product.
 */
public class ProductOwnershipInfo {

	private String productId;
	private boolean payed;
	private boolean expired;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public boolean isPayed() {
		return payed;
	}

	public void setPayed(boolean payed) {
		this.payed = payed;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}
}
