package com.sdk.commplatform.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.Icon;

/**
 * Loads icons of one kind: from the icon folder (ND2IconPersistence of the host folder) when stored, else from the
 * server, storing what arrives. A checksum of 32 'f' means "no own icon" and is not fetched.
 */
public abstract class ND2IconManager {

	public static final String NO_ICON_CHECKSUM = "ffffffffffffffffffffffffffffffff";

	private ND2IconPersistence store = new ND2IconPersistence("");

	public void setHostDir(String dir) {
		store = new ND2IconPersistence(dir);
	}

	protected ND2IconPersistence store() {
		return store;
	}

	/**
	 * Delivers the icon: at once (true) when it is stored, else (false) once the server answered. An icon without an
	 * own image comes with its checksum and no image.
	 */
	public boolean loadIcon(final String id, final int imgType, String checksum, Context ctx,
			final CallbackListener<Icon> callback) {
		if (checksum != null && checksum.length() > 0) {
			Bitmap img = NO_ICON_CHECKSUM.equals(checksum) ? null : store.load(id, imgType, checksum);
			if (img != null || NO_ICON_CHECKSUM.equals(checksum)) {
				Icon icon = new Icon();
				icon.setId(id);
				icon.setDimension(imgType);
				icon.setCheckSum(checksum);
				icon.setImg(img);
				icon.setCached(img != null);
				callback.callback(0, icon);
				return true;
			}
		}
		download(id, imgType, checksum, ctx, new CallbackListener<Icon>() {
			@Override
			public void callback(int code, Icon icon) {
				if (code == 0 && icon != null && icon.getImg() != null) {
					icon.setId(id);
					icon.setDimension(imgType);
					store.save(id, imgType, icon.getCheckSum(), icon.getImg());
				}
				if (!callback.isDestroy()) {
					callback.setResult(getResult());
					callback.callback(code, icon);
				}
			}
		});
		return false;
	}

	/** Asks the server for the icon. */
	protected abstract void download(String id, int imgType, String checksum, Context ctx,
			CallbackListener<Icon> callback);
}
