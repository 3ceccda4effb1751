/*
 * Draws A to Z in equal slots down its height and maps each touch to one letter. While a finger is
 * down or moving, it shows that letter in an optional bubble and, if the optional list's adapter
 * is a CountryAdapter, scrolls to that letter's first row. Lifting or cancelling the touch hides
 * the bubble. setTextView and setListView may be called in any order or not at all, since each
 * target is null-checked.
 */
package com.sdk.commplatform.country;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** The A-Z index beside the country list: touching a letter scrolls to it and shows the bubble. */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mBubble;
	private ListView mListView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView bubble) {
		mBubble = bubble;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Math.max avoids dividing by zero before layout; e.g. height 520 and y 130 give 130 / 520
		// * 26 = 6.5, truncated to 6, the letter G.
		int index = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
		// Touches above or below the view clamp to A or Z.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mBubble != null) {
				mBubble.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (mBubble != null) {
			mBubble.setText(LETTERS[index]);
			mBubble.setVisibility(View.VISIBLE);
		}
		if (mListView != null) {
			ListAdapter adapter = mListView.getAdapter();
			// A ListView with headers or footers wraps its adapter, so it is unwrapped to reach
			// the CountryAdapter.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof CountryAdapter) {
				int position = ((CountryAdapter) adapter).getPositionForLetter(LETTERS[index]);
				// A letter with no countries leaves the list where it is.
				if (position >= 0) {
					// ListView positions count header rows, so the adapter index is shifted by
					// them.
					mListView.setSelection(position + mListView.getHeaderViewsCount());
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal slot; text is 80% of the slot high, and each baseline sits 20%
		// of a slot above the slot's bottom, e.g. height 520 gives slot 20, size 16 and first
		// baseline 16.
		float step = getHeight() / (float) LETTERS.length;
		mPaint.setTextSize(step * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, step * (i + 1) - step * 0.2f, mPaint);
		}
	}
}
