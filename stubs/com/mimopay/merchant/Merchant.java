/* Stand-in for Mimopay's com.mimopay.merchant.Merchant (billing SDK): gives a merchant's secret key by its key name. */
package com.mimopay.merchant;

public class Merchant {

	/**
	 * Here a key name is its own secret; an empty name has none.
	 */
	public static String get(boolean isStaging, String keyName) throws Exception {
		if (keyName == null || keyName.length() == 0) {
			throw new Exception("unknown merchant key");
		}
		return keyName;
	}
}
