/* Stand-in for Mimopay's com.mimopay.MimopayInterface (billing SDK, not served by any registry): the result callback. */
package com.mimopay;

import java.util.ArrayList;

public interface MimopayInterface {

	/**
	 * status is SUCCESS, ERROR or FatalError; params[0] names the channel, or says why it failed.
	 */
	void onReturn(String status, ArrayList<String> params);
}
