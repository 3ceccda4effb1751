/*
 * Builds consumable payment requests from a service id and an in-app secret held by a lazy
 * singleton. initGameUcPayParameters must run first, or each request is built with the initial
 * field values.
 */
package app.quaveRia;

import mp.PaymentRequest;

public class GameQuaveRia {
	
	
	private static GameQuaveRia mGameQuaveRia;
	
	public synchronized static GameQuaveRia getSingleTon()
	{
		if(mGameQuaveRia == null)
		{
			mGameQuaveRia = new GameQuaveRia();
		}
		return mGameQuaveRia;
	}
	 private String SERVICE_ID = "";
	 private String IN_APP_SECRET = "";
	
	 
	public void initGameUcPayParameters(String sId, String inApp) {
		SERVICE_ID = sId;
		IN_APP_SECRET = inApp;
	}
	 
    /**
     * The request has the stored service id and secret, a fixed display string and is marked
     * consumable.
     */
    public PaymentRequest onPurchaseGameUc(final String productName) {
        PaymentRequest.PaymentRequestBuilder pr = new PaymentRequest.PaymentRequestBuilder();
        pr.setService(SERVICE_ID, IN_APP_SECRET);
        pr.setDisplayString("Click dropdown box for more payment options");
        pr.setConsumable(true);
        
        PaymentRequest request = pr.build();
		return request;
    	
    }
}
