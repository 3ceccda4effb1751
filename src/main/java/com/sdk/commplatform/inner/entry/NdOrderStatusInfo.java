/*
 * Plain holder of a pay order's state, the goods it covers with their id, name and count, and a
 * payment description.
 */
package com.sdk.commplatform.inner.entry;

/**
 * The state of a pay order.
 */
public class NdOrderStatusInfo {

	/**
	 * The status is a bare int whose codes are not defined here; it is 0 until set.
	 */
	private int orderStatus;
	private String goodsId;
	private String goodsName;
	/**
	 * Count of goods in the order, 0 until set.
	 */
	private int goodsCount;
	private String payDescription;

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getPayDescription() {
		return payDescription;
	}

	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}
}
