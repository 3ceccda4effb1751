/*
 * Previews an avatar bitmap passed in a HEADER_BITMAP message and uploads it when the title bar's
 * submit button is tapped. On first creation, _initContent takes the bitmap from the message.
 * upload encodes it as PNG and sends it through setPortrait, with the loading indicator on while
 * the request runs. A successful upload sets a change flag and returns to the previous view.
 */
package com.sdk.commplatform.more.views;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** A picture chosen as the avatar (message 4008, HEADER_BITMAP): shown, and uploaded on save. */
public class NDMoreEditInfoHeaderView extends NdFrameInnerContent {
	private static final int ACT_UPLOAD = 1;
	/**
	 * Null when the page opened without a bitmap message; upload then does nothing.
	 */
	private Bitmap mBitmap;

	public NDMoreEditInfoHeaderView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.edit_info_title);
		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(R.string.nd_submit);
		mRightAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		};
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_edit_info_crop_header, null);
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.HEADER_BITMAP);
		if (isNew && msg != null) {
			mBitmap = (Bitmap) msg.get("HEADER_BITMAP");
			UtilControlView.removeMessage(ConstantMessageId.HEADER_BITMAP);
			((ImageView) findViewById(R.id.src_pic)).setImageBitmap(mBitmap);
		}
	}

	private void upload() {
		// Ignores further taps while an earlier upload's callback is still registered under
		// ACT_UPLOAD.
		if (mBitmap == null || getCallback(ACT_UPLOAD) != null) {
			return;
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		CallbackListener<String> cb = new CallbackListener<String>() {
			@Override
			public void callback(int code, String result) {
				// The callback is removed first so that, after a failure, the user can tap again
				// and retry.
				remove(ACT_UPLOAD);
				notifyLoadStatus(false);
				if (code == 0) {
					// Sets bit 1 of the shared change flags and keeps any other bits already set.
					NDProcessResult.sUserChangeValue |= 1;
					HttpToast.showToast(mParent, R.string.nd_avater_save_success);
					UtilControlView.showPreView(null);
				} else {
					HttpToast.showToast(mParent, R.string.nd_avater_save_failure);
				}
			}
		};
		add(ACT_UPLOAD, cb, true);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().setPortrait("header.png", png.toByteArray(), getContext(), cb);
	}
}
