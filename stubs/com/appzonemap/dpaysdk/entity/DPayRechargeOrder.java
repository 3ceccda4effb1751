/* Stand-in for the DPay SDK's recharge order (billing SDK): status 0 not arrived, 1 arrived, 2 failed. */
package com.appzonemap.dpaysdk.entity;

public class DPayRechargeOrder {
	public String rechargeId;
	public String uRechargeId;
	public String extra;
	public float money;
	public int amount;
	public String moneyCode;
	public int status;
}
