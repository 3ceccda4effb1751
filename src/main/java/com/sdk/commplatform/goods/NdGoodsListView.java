/*
 * Lists the goods of one shop category page by page and opens the detail view for a tapped one.
 * showGoodsListViewFromSdk packs the app id, category id, fee type and package id into a message
 * and shows this view; _initContent copies them into fields before the shared paged-list setup
 * runs, and request then sends them with each page query. Each row shows the name, the sale price
 * with two decimals and the description.
 */
package com.sdk.commplatform.goods;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import java.text.DecimalFormat;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.model.NdListItemHolder;
import com.sdk.commplatform.model.NdPagedListContent;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.goods.NdGoodsListItem;

/**
 * The virtual goods shop: the goods of a category (message 7060), page by page; a tapped one
 * opens its detail (message 7061).
 */
public class NdGoodsListView extends NdPagedListContent<ProductInfo> {
	private int mAppId;
	private String mCateId;
	private int mFeeType;
	private int mPackageId;

	public NdGoodsListView(Context context) {
		super(context);
	}

	/**
	 * The keys used here must match the ones _initContent reads, since it casts each value back to
	 * Integer or String.
	 */
	public static void showGoodsListViewFromSdk(Context ctx, int appId, String cateId, int feeType, int packageId) {
		ContentMessage msg = new ContentMessage(ConstantMessageId.NdGoodsListView_Params);
		msg.put("appId", appId);
		msg.put("cateId", cateId);
		msg.put("feeType", feeType);
		msg.put("packageId", packageId);
		UtilControlView.showView(ctx, -1, ConstantView.NdGoodsListView, msg);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_goods_list_title);
		mIsContentScroll = false;
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.NdGoodsListView_Params);
		// Fields are only replaced on a fresh showing with a message; otherwise the last values
		// are kept for further page requests.
		if (isNew && msg != null) {
			mAppId = (Integer) msg.get("appId");
			mCateId = (String) msg.get("cateId");
			mFeeType = (Integer) msg.get("feeType");
			mPackageId = (Integer) msg.get("packageId");
			UtilControlView.removeMessage(ConstantMessageId.NdGoodsListView_Params);
		}
		// Must run after the fields are set, because on a new showing the superclass starts the
		// first page request, and request reads these fields.
		super._initContent(isNew, fromViewId);
	}

	@Override
	protected int rowLayout() {
		return R.layout.nd_goods_list_item;
	}

	@Override
	protected int noDataHint() {
		return R.string.nd_goods_no_record;
	}

	@Override
	protected void request(int pageIndex, int pageSize, CallbackListener<PageList<ProductInfo>> callback) {
		Pagination pagination = new Pagination();
		// pageIndex arrives already one-based, since NdPagedListContent.requestPage adds one to
		// the adapter's count of loaded pages.
		pagination.setPageIndex(pageIndex);
		pagination.setPageSize(pageSize);
		CommplatformSdk.getInstance().getProductInfoList(mAppId, mCateId, mFeeType, mPackageId, pagination,
				getContext(), callback);
	}

	@Override
	public void onItemDataReady(NdListItemHolder holder, ProductInfo product) {
		NdGoodsListItem row = (NdGoodsListItem) ((RowHolder) holder).mRow;
		row.mName.setText(product.getProductName());
		// A sale price of 12.5 shows as 12.50.
		row.mPrice.setText(new DecimalFormat("0.00").format(product.getSalePrice()));
		row.mContent.setText(product.getDesc());
	}

	@Override
	public void onClickItem(ProductInfo product, NdListItemHolder holder) {
		// Hands the whole product over to the detail view, which reads it back under the key
		// product.
		ContentMessage msg = new ContentMessage(ConstantMessageId.NdGoodDetailView_Params);
		msg.put("product", product);
		UtilControlView.showView(ConstantView.NdGoodDetailView, msg);
	}
}
