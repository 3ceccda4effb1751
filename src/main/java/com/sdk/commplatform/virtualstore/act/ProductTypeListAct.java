/*
 * Fetches the product categories of an app's store from the shop URL under action 301. Each entry
 * of the reply's CateList becomes a CateInfo holding only its id and name, and the callback gets
 * the list.
 */
package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.CateInfo;
import com.sdk.commplatform.util.HashParam;

import java.util.List;

/**
 * 商品分类列表: the product categories of an app's virtual store.
 */
public class ProductTypeListAct extends RequestAct<List<CateInfo>> {

	private final short ACT = 301;

	public int req(int appId, Context ctx, CallbackListener<List<CateInfo>> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("AppId", String.valueOf(appId));
		return send(ACT, Constant.shopUrl, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		callBack(response, 0, readList("CateList", item -> {
			CateInfo cate = new CateInfo();
			// A missing CateId or CateName goes through optString's fallback instead of throwing,
			// so one bad entry does not lose the list.
			cate.setCateId(item.optString("CateId"));
			cate.setCateName(item.optString("CateName"));
			return cate;
		}));
	}
}
