/*
 * Plain bean for a sellable product: id, name, description and two prices. The getters return
 * exactly what was set.
 */
package com.sdk.commplatform.entry;

/**
 * A virtual product with its prices.
 */
public class ProductInfo {

	private String productId;
	private String productName;
	private String desc;
	/**
	 * The price before any discount, as set; 0.0 until set.
	 */
	private double orignPrice;
	/**
	 * The price actually charged; nothing checks it against orignPrice.
	 */
	private double salePrice;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public double getOrignPrice() {
		return orignPrice;
	}

	public void setOrignPrice(double orignPrice) {
		this.orignPrice = orignPrice;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
}
