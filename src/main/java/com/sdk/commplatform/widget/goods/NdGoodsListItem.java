/*
 * A goods list row that, after XML inflation, stores its name, price, content, image and flag
 * views in public fields, so callers can fill the row without repeated lookups.
 */
package com.sdk.commplatform.widget.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.r.R;

public class NdGoodsListItem extends RelativeLayout {

	public TextView mName;
	public TextView mPrice;
	public TextView mContent;
	public ImageView mHead;
	public ImageView mFlag;

	public NdGoodsListItem(Context context) {
		super(context);
	}

	public NdGoodsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NdGoodsListItem(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only once inflation finishes, so binding waits until then. A row
		// constructed in code keeps all five fields null, and any id missing from the layout
		// leaves its field null.
		init();
	}

	private void init() {
		mName = (TextView) findViewById(R.id.nd_goods_name_txt);
		mPrice = (TextView) findViewById(R.id.nd_goods_price_txt);
		mContent = (TextView) findViewById(R.id.nd_goods_content);
		mHead = (ImageView) findViewById(R.id.nd_goods_image);
		mFlag = (ImageView) findViewById(R.id.nd_goods_flag_image);

	}

}
