package com.nd.net.netengine;

import static org.junit.Assert.assertEquals;

import com.sdk.commplatform.act.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.view.StartActivityTest;

@RunWith(RobolectricTestRunner.class)
public class CNetHttpTransferTest {

	private final List<String> events = new CopyOnWriteArrayList<String>();

	private MessageHandler handler(boolean withStatus) {
		MessageHandler h = new MessageHandler();
		h.setOnBuildConnectListener((id, err) -> events.add("connect " + err));
		h.setOnProcessErrorListener((id, err, e) -> events.add("error " + err));
		h.setOnProcessCompleteListener((id, code) -> events.add("complete " + code));
		if (withStatus) {
			h.setOnHTTPStatusListener((id, status) -> events.add("status " + status));
		}
		return h;
	}

	private void waitForEvents(int n) throws InterruptedException {
		StartActivityTest.waitFor(() -> events.size() >= n);
		Thread.sleep(100);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void refusedConnectionIsReportedAsAConnectErrorOnly() throws Exception {
		CNetHttpTransfer.getInstance().netPostGetData("http://127.0.0.1:9/x", new byte[1], new BufferData(), null,
				handler(false), null);
		waitForEvents(1);
		assertEquals(List.of("connect -1"), events);
	}

	@Test
	public void failingStatusGoesToTheStatusListenerOrElseIsAnError() throws Exception {
		Platform.device();
		String missing = "http://service.platform.example/nothing";
		CNetHttpTransfer.getInstance().netGetData(missing, new BufferData(), null, handler(true), null);
		waitForEvents(2);
		assertEquals(List.of("connect 0", "status 404"), events);

		events.clear();
		CNetHttpTransfer.getInstance().netGetData(missing, new BufferData(), null, handler(false), null);
		waitForEvents(2);
		assertEquals(List.of("connect 0", "error 404"), events);
	}
}
