/*
 * Checks, under Robolectric, that setRightRegion shows the title bar's right button with the given
 * text and then hides it again.
 */
package com.sdk.commplatform.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.sdk.commplatform.r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NdTitleBarTest {

	@Test
	public void theRightButtonIsShownWithItsTextAndHiddenAgain() {
		NdTitleBar bar = new NdTitleBar(RuntimeEnvironment.getApplication());
		Button right = (Button) bar.findViewById(R.id.nd_title_bar_button_right);
		bar.setRightRegion(true, "Done", null);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("Done", right.getText().toString());
		bar.setRightRegion(false, null, null);
		// Hiding must leave the button INVISIBLE rather than GONE, so it keeps its layout space. A
		// change to GONE fails this check.
		assertEquals(View.INVISIBLE, right.getVisibility());
	}
}
