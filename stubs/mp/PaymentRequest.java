/* Stand-in for Fortumo's mp.PaymentRequest (billing SDK, not served by any registry): the purchase a game asks for. */
package mp;

public class PaymentRequest {

	private String serviceId;
	private String inAppSecret;
	private String displayString;
	private String productName;
	private boolean consumable;

	public String getServiceId() {
		return serviceId;
	}

	public String getDisplayString() {
		return displayString;
	}

	public String getProductName() {
		return productName;
	}

	public static class PaymentRequestBuilder {
		private final PaymentRequest request = new PaymentRequest();

		public void setService(String serviceId, String inAppSecret) {
			request.serviceId = serviceId;
			request.inAppSecret = inAppSecret;
		}

		public void setDisplayString(String displayString) {
			request.displayString = displayString;
		}

		public void setProductName(String productName) {
			request.productName = productName;
		}

		public void setConsumable(boolean consumable) {
			request.consumable = consumable;
		}

		public PaymentRequest build() {
			return request;
		}
	}
}
