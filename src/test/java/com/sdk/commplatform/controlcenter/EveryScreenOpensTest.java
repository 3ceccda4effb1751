/*
 * Logs a user into the platform, moves to the control center and shows every id in SCREENS in turn
 * through UtilControlView.showView. Each screen must replace the content frame shown before it and
 * have child views. Each screen is compared only with the one just before it.
 */
package com.sdk.commplatform.controlcenter;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.GameWithPlatform;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every screen ContentCreator builds opens in the control center with its layout. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest extends GameWithPlatform {
	/** The screens that open without a message (1010, the nickname step, needs its 10008). */
	private static final int[] SCREENS = { 1001, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1012, 1014, 1015, 5, 1102,
			1106, 1107, 1109, 1110, 1111, 1112, 1113, 1114, 1115, 1116, 1117, 1118, 1119, 1120, 1121, 1122, 1123, 1124,
			1125, 1126, 1202, 1203, 1302, 1303, 3, 125, 126, 602, 604, 605, 4000, 4001, 4002, 4003, 4005, 4007, 4008,
			4009, 4010, 5000 };

	@Test
	public void everyScreenOpens() throws Exception {
		// The user must be logged in first, because the screens are opened from inside the
		// platform entered on the next line.
		loggedIn("2015550901", false);
		platform.EnterPlatform(game, 0, 3, null);
		center();
		NdFrameInnerContent before = shown();
		for (int id : SCREENS) {
			UtilControlView.showView(id, null);
			NdFrameInnerContent screen = shown();
			// The message names the id, so a failure shows which screen did not open.
			assertNotSame("screen " + id, before, screen);
			assertTrue("screen " + id, screen.getChildCount() > 0);
			before = screen;
		}
	}
}
