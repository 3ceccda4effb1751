/*
 * Receives a billing status broadcast and logs every extra it carries. On status 2 it passes the
 * credit amount to the spacewar object held in mContext. That field must be set before the
 * broadcast arrives, or the credit is not passed on.
 */
package com.raldator.cs.newstarwars;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 
 *	Desc: 监听支付状态回调广播
 *
 */
public class PaymentStatusReceiver extends BroadcastReceiver {
	/**
	 * Static and public so other code can set it; it must be a spacewar instance, because
	 * onReceive casts it when crediting.
	 */
	public static Context mContext = null;
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("spacewar", "onReceive");
        Bundle extras = intent.getExtras();
        Log.d("spacewar", "- credit_amount:   " + extras.getString("credit_amount"));
        Log.d("spacewar", "- credit_name:     " + extras.getString("credit_name"));
        Log.d("spacewar", "- message_id:      " + extras.getString("message_id"));
        Log.d("spacewar", "- payment_code:    " + extras.getString("payment_code"));
        Log.d("spacewar", "- price_amount:    " + extras.getString("price_amount"));
        Log.d("spacewar", "- price_currency:  " + extras.getString("price_currency"));
        Log.d("spacewar", "- product_name:    " + extras.getString("product_name"));
        Log.d("spacewar", "- service_id:      " + extras.getString("service_id"));
        Log.d("spacewar", "- user_id:         " + extras.getString("user_id"));
        
        // Bundle.getInt gives 0 when billing_status is absent, so no credit is passed on in that
        // case.
        int status = extras.getInt("billing_status");
        if( status == 2 && mContext != null) {
        	// credit_amount must be a decimal integer string; a missing or non-numeric value makes
        	// parseInt throw NumberFormatException.
        	int moneyEarned = Integer.parseInt(intent.getStringExtra("credit_amount"));
        	((spacewar) mContext).setEarnedMoney(String.valueOf(moneyEarned));
        }
    }
}
