package com.sdk.commplatform.util;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.http.HttpResponse;

/**
 * Downloads an image file (GET; the server's reply packet carries the image as its body) and delivers it as an Icon
 * with the given id; a failed download, or one that is no image, is delivered as -2 with no Icon.
 */
public class ImageDownload {

	public interface Callback {
		void callback(int code, Icon icon);
	}

	private final Callback callback;

	public ImageDownload(Callback callback) {
		this.callback = callback;
	}

	public void downbinfile(final String id, String url) {
		final BufferData buffer = new BufferData();
		final MessageHandler handler = new MessageHandler();
		handler.setOnBuildConnectListener((req, err) -> {
			if (err != 0) {
				callback.callback(-2, null);
			}
		});
		handler.setOnProcessErrorListener((req, err, e) -> callback.callback(-2, null));
		handler.setOnProcessCompleteListener((req, code) -> {
			CNetHttpTransfer.getInstance().netCancelTransfer(req, handler);
			Icon icon = new Icon();
			icon.setId(id);
			HttpResponse reply = new HttpResponse(buffer.getByteBuffer());
			icon.setImg(reply.isValid() && reply.getErrorCode() == 0 ? Util.getBitmapByBytes(reply.getBody()) : null);
			if (icon.getImg() == null) {
				callback.callback(-2, null);
			} else {
				callback.callback(0, icon);
			}
		});
		CNetHttpTransfer.getInstance().netGetData(url, buffer, null, handler, null);
	}
}
