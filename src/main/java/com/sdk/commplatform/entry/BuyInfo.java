/*
 * Carries a purchase request as a mutable bean that can cross Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the eight fields in the same order
 * and with the same types. Android rebuilds the object on the receiving side through CREATOR.
 * String fields may be null, because Parcel's writeString and readString carry null through.
 */
package com.sdk.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A purchase the game asks for: order serial, product, prices, count, currency and description. It travels to the
 * pay screens in an Intent.
 */
public class BuyInfo implements Parcelable {

	private String serial;
	private String productId;
	private String productName;
	private double productPrice;
	private double productOrginalPrice;
	private int count;
	private String currencyTypes;
	private String description;

	public BuyInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
	 * same place in both methods, or every later field is misread.
	 */
	private BuyInfo(Parcel in) {
		serial = in.readString();
		productId = in.readString();
		productName = in.readString();
		productPrice = in.readDouble();
		productOrginalPrice = in.readDouble();
		count = in.readInt();
		currencyTypes = in.readString();
		description = in.readString();
	}

	/**
	 * Android finds this public static field by name to unparcel a BuyInfo, e.g. from
	 * getParcelableExtra; newArray supplies typed arrays.
	 */
	public static final Creator<BuyInfo> CREATOR = new Creator<BuyInfo>() {
		@Override
		public BuyInfo createFromParcel(Parcel in) {
			return new BuyInfo(in);
		}

		@Override
		public BuyInfo[] newArray(int size) {
			return new BuyInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(serial);
		out.writeString(productId);
		out.writeString(productName);
		out.writeDouble(productPrice);
		out.writeDouble(productOrginalPrice);
		out.writeInt(count);
		out.writeString(currencyTypes);
		out.writeString(description);
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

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

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getProductOrginalPrice() {
		return productOrginalPrice;
	}

	public void setProductOrginalPrice(double productOrginalPrice) {
		this.productOrginalPrice = productOrginalPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCurrencyTypes() {
		return currencyTypes;
	}

	public void setCurrencyTypes(String currencyTypes) {
		this.currencyTypes = currencyTypes;
	}

	public String getDescription() {
		return description;
	}

	public void setDesription(String description) {
		this.description = description;
	}
}
