/*
 * Shows one virtual good handed over by the goods list, lets the user pick a count and buys it. On
 * a new showing, _initContent takes the product out of the detail message, fills the name, both
 * prices as two-decimal text and the description, and resets the count to 1. The minus and plus
 * buttons change the count through setCount, which clamps it, and the buy button sends the product
 * id, description and count to the virtual store payment, reporting the result as a toast.
 */
package com.sdk.commplatform.goods;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import java.text.DecimalFormat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformShell;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.BaseProductInfo;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.entry.VirtualPayResult;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** A virtual good (message 7061): its prices and description, the count, and buying it. */
public class NdGoodsDetailView extends NdFrameInnerContent {
	private ProductInfo mProduct;
	/**
	 * Starts at 1 and is kept between 1 and 10000 by setCount.
	 */
	private int mCount = 1;

	public NdGoodsDetailView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_goods_desc_panel_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_goods_detail, null);
	}

	@Override
	protected void initView(View root) {
		root.findViewById(R.id.nd_reduce_goods).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCount(mCount - 1);
			}
		});
		root.findViewById(R.id.nd_add_goods).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCount(mCount + 1);
			}
		});
		root.findViewById(R.id.nd_to_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy();
			}
		});
	}

	private void setCount(int count) {
		// Clamps the requested count, so pressing minus at 1 gives max(1, 0) = 1 and plus at 10000
		// gives min(10000, 10001) = 10000; the shown text is refreshed each time.
		mCount = Math.max(1, Math.min(10000, count));
		text(R.id.nd_goods_count, String.valueOf(mCount));
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.NdGoodDetailView_Params);
		// Only a fresh showing with a waiting message is filled; on a return to this view the
		// fields keep what they already show.
		if (!isNew || msg == null) {
			return;
		}
		// Removing the message after reading means a later showing without a new message leaves
		// the view as it is.
		UtilControlView.removeMessage(ConstantMessageId.NdGoodDetailView_Params);
		mProduct = (ProductInfo) msg.get("product");
		// Two fixed decimals, so a price of 5 shows as 5.00.
		DecimalFormat money = new DecimalFormat("0.00");
		text(R.id.nd_goods_name, mProduct.getProductName());
		text(R.id.nd_goods_price_org_txt, money.format(mProduct.getOrignPrice()));
		text(R.id.nd_goods_price_sale_txt, money.format(mProduct.getSalePrice()));
		text(R.id.nd_goods_desc_txt, mProduct.getDesc());
		setCount(1);
	}

	private void text(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}

	private void buy() {
		// Nothing to buy until _initContent has stored a product.
		if (mProduct == null) {
			return;
		}
		BaseProductInfo product = new BaseProductInfo();
		product.setProductId(mProduct.getProductId());
		product.setDesc(mProduct.getDesc());
		CallbackListener<VirtualPayResult> cb = new CallbackListener<VirtualPayResult>() {
			@Override
			public void callback(int code, VirtualPayResult result) {
				// Code 0 means the payment went through; any other code is turned into a toast by
				// showResponseToast.
				if (code == 0) {
					HttpToast.showToast(mParent, R.string.nd_success_shopping);
				} else {
					HttpToast.showResponseToast(this, mParent, code);
				}
			}
		};
		add(cb);
		CommplatformShell.getInstance().virtualStorePay(604, product, mCount, getContext(), cb);
	}
}
