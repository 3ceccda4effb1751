/* Stand-in for Fortumo's mp.PaymentResponse (billing SDK): the outcome handed to PaymentActivity's callbacks. */
package mp;

public class PaymentResponse {

	private final PaymentRequest request;
	private final int billingStatus;

	PaymentResponse(PaymentRequest request, int billingStatus) {
		this.request = request;
		this.billingStatus = billingStatus;
	}

	public PaymentRequest getRequest() {
		return request;
	}

	public int getBillingStatus() {
		return billingStatus;
	}
}
