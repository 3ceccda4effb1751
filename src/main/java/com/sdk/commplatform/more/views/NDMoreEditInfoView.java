/*
 * Edits the user's nickname and avatar. The nickname field starts from the SDK's nickname, and the
 * save button sends it through changeNickName. Tapping the avatar opens a HeaderImageDialog with a
 * main thread handler, and the handler shows the new bitmap when the dialog reports
 * AVATER_UPDATE_SUCCESS.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.dialog.HeaderImageDialog;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** Editing my info: the avatar (chosen in the avatar dialog) and the nickname. */
public class NDMoreEditInfoView extends NdFrameInnerContent {
	private static final int ACT_NICK = 1;
	private EditText mNick;
	private ImageView mHeader;

	public NDMoreEditInfoView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.edit_info_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_edit_info, null);
	}

	@Override
	protected void initView(View root) {
		mNick = (EditText) root.findViewById(R.id.txt_setting_nickname);
		mNick.setText(CommplatformSdk.getInstance().getNickName());
		mHeader = (ImageView) root.findViewById(R.id.img_setting_header);
		// Bound to the main looper, so whatever thread the dialog posts from, the image view is
		// updated on the UI thread.
		final Handler avatar = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any other message code, or a success whose object is not a Bitmap, leaves the
				// picture unchanged.
				if (msg.what == HeaderImageDialog.AVATER_UPDATE_SUCCESS && msg.obj instanceof Bitmap) {
					mHeader.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new HeaderImageDialog(getContext(), avatar).show();
			}
		});
		root.findViewById(R.id.btn_setting_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}

	private void save() {
		// Trimmed first, so a name made only of spaces counts as empty and is refused with a toast
		// before any request.
		String nick = mNick.getText().toString().trim();
		if (TextUtils.isEmpty(nick)) {
			HttpToast.showToast(mParent, R.string.tip_nickname_str);
			return;
		}
		// Ignores another save while a nickname request is still pending.
		if (getCallback(ACT_NICK) != null) {
			return;
		}
		BackOnSuccess<String> cb = new BackOnSuccess<String>(ACT_NICK, R.string.nd_submit_success);
		send(cb);
		CommplatformSdk.getInstance().changeNickName(nick, getContext(), cb);
	}
}
