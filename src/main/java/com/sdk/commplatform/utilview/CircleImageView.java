/*
 * Lets ImageView draw the picture first, then strokes a circle centred in the view on top of it.
 * The ring's width and colour live in one Paint, and each setter calls invalidate to redraw.
 */
package com.sdk.commplatform.utilview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An avatar image with a ring around it; the ring turns to the pressed colour when chosen. */
public class CircleImageView extends ImageView {
	private final Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRing.setStyle(Paint.Style.STROKE);
		mRing.setColor(Color.LTGRAY);
		mRing.setStrokeWidth(2);
	}

	public void setBarWidth(int width) {
		mRing.setStrokeWidth(width);
		invalidate();
	}

	public void setPressColor() {
		// Once set, the colour is never turned back to light grey within this class.
		mRing.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For a 100x80 view with stroke 2, r = 80/2 - 2 = 38; the stroke is centred on the radius,
		// so it reaches 39 and stays inside the shorter side.
		float r = Math.min(getWidth(), getHeight()) / 2f - mRing.getStrokeWidth();
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mRing);
	}
}
