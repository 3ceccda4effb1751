/*
 * Draws plain text that the view wraps into lines itself. setText flattens line breaks and
 * requests layout. onMeasure picks a width, either the offered spec size or, when the width is
 * unspecified, the full text width. calculateLine then splits the text into mLines at that width,
 * and onDraw paints those lines. mLines is rebuilt on each measure pass, so a text change shows
 * only after layout has run again.
 */
package com.sdk.commplatform.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class NdTextView extends View {

	private static final String TAG = "NdTextView";
	private static char[] ORIGINAL = new char[]{'\n', '\r'};
	/**
	 * setText maps '\n' to a space and '\r' to U+FEFF, so explicit line breaks in the input never
	 * start a new line.
	 */
	private static char[] REPLACEMENT = new char[] {' ', '\uFEFF'};
	
	private Paint mTextPaint;
	private String mText = "";
	private ArrayList<String> mLines = new ArrayList<String>();
	
	static {
		// Measures "H" once with a separate paint when the class loads; the result is discarded.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.measureText("H");
	}
	
	public NdTextView(Context ctx) {
		super(ctx);
		initTextPaint();
	}
	
	public NdTextView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initTextPaint();
	}
	
	public NdTextView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		initTextPaint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int lineWidth = getMeasuredWidth();
		// Nothing is drawn until a positive width has been measured.
		if (lineWidth <= 0) {
			return;
		}
		int lines = mLines.size();
		int LINE_HEIGHT = getLineHeight();
		int y = LINE_HEIGHT;
		// Drawing goes one line past the measured height: with height 100 and line height 20,
		// baselines 20 through 120 are drawn and the view clips the last one. The text starts at
		// the left padding, but the baselines ignore the top padding.
		int maxHeight = LINE_HEIGHT + getMeasuredHeight();
		for (int i = 0; i < lines; ++i) {
			canvas.drawText(mLines.get(i), getPaddingLeft(), y, mTextPaint);
			y += LINE_HEIGHT;
			if(y > maxHeight) {
				return;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(measuredWidth, heightMeasureSpec);
		// The 2 extra pixels are added even for an EXACTLY spec, so the view ends up 2px taller
		// than it was asked to be.
		setMeasuredDimension(measuredWidth, measuredHeight + 2);
	}
	
	public void setText(String str) {
		
		// A null argument throws here. mLines is cleared so stale lines are not drawn before the
		// next measure pass.
		mText = new String(str);
		mText = mText.replace(ORIGINAL[0], REPLACEMENT[0]);
		mText = mText.replace(ORIGINAL[1], REPLACEMENT[1]);
		mLines.clear();
		requestLayout();
		invalidate();
	}
	
	public void setTextSize(int sp) {
		Resources resources;
		Context ctx = getContext();
		if (ctx == null) {
		    resources = Resources.getSystem();
		} else {
		    resources = ctx.getResources();
		}
		// Converts sp to pixels with the display metrics, falling back to system resources when
		// there is no context. Layout is requested because line height and wrapping depend on the
		// text size.
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics()));
	    requestLayout();
	    invalidate();
	}
	
	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}
	
	private void initTextPaint() {
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		// setTextSize uses mTextPaint, so the paint must exist before this call; the default size
		// is 16sp.
		setTextSize(16);
		mTextPaint.setColor(0xff515151);
	}
	

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		mLines.clear();
		// AT_MOST and EXACTLY both take the full spec size, so the view fills the offered width
		// even when the text is short.
		if (MeasureSpec.AT_MOST == specMode) {
			result = specSize;
		} else if (MeasureSpec.EXACTLY == specMode) {
			result = specSize;
		} else {
			// With an unspecified width, the width becomes the single-line text width. This
			// one-line list survives only if that width is 0, because calculateLine otherwise
			// rebuilds mLines.
			mLines.add(mText);
			result = (int) Math.ceil(mTextPaint.measureText(mText));
		}
		return result;
	}

	private int measureHeight(final int measuredWidth, final int measureSpec) {
		int result = 0;
		// A width of 0 returns height 0 before any wrapping is done.
		if(measuredWidth <= 0) {
			Log.d(TAG, "Measure Width: 0 !!");
			return result;
		}
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int calculatedHeight = calculateLine(measuredWidth);
		// AT_MOST caps the wrapped height at the spec, while EXACTLY ignores the wrapped height
		// entirely.
		if (MeasureSpec.AT_MOST == specMode) {
			result = Math.min(calculatedHeight, specSize);
		} else if (MeasureSpec.EXACTLY == specMode) {
			result = specSize;
		} else {
			result = calculatedHeight;
		}
		if(result <= 0) {
			Log.d(TAG, "Measure Height: 0 !!");
		}
		return result;
	}
	
	private int calculateLine(final int mesureWidth) {
		
		int segStartPos = 0, segWidth = 0;
		// Usable width excludes both paddings and 2 more pixels; for example, a width of 300 with
		// 10px padding on each side gives 278.
		int lineWidth = mesureWidth - getPaddingLeft() - getPaddingRight() - 2;
		int LINE_HEIGHT = getLineHeight();
		mLines.clear();
		int textLength = mText.length();
		
		// The width of "MM" serves as an upper estimate of one character's width. The next chunk
		// length is the remaining width divided by it, so each chunk usually fits and a line fills
		// over several steps. For example, with 278px left and "MM" at 20px, the first chunk is 13
		// characters.
		float charWidth = mTextPaint.measureText("MM");
		for (int i = 0; i < textLength;) {
			int measureLength = (int) ((lineWidth - segWidth) / charWidth);
			// Once less than one "MM" width remains, the line is filled one character at a time.
			measureLength = measureLength > 0? measureLength : 1; // avoid dead cycle
			int endPos = i + measureLength;
			endPos = endPos > textLength ? textLength : endPos;
			int w = (int) Math.ceil(mTextPaint.measureText(mText, i, endPos));
			segWidth += w;
			// A chunk that overflows starts a new line and is measured again from there, but only
			// if the current line already holds text. Otherwise the chunk is kept, even if it is
			// wider than the line, so the loop always advances.
			if(segWidth > lineWidth && i > segStartPos) {
				mLines.add(mText.substring(segStartPos, i));
				segStartPos = i;
				segWidth = 0;
			} else {
				i = endPos; // next loop
			}
		} 
		
		// The last segment is added only if it has width, so empty text produces no lines.
		if(segWidth > 0) {
			mLines.add(mText.substring(segStartPos)); // last line
		}
		// For example, 3 lines of height 20 with 5px top and bottom padding give 60 + 10 + 4 = 74.
		return mLines.size() * LINE_HEIGHT + getPaddingTop()
				+ getPaddingBottom() + 4;
	}
	
	private int getLineHeight() {
		// Paint.ascent is negative, so it is negated; the height is rounded up and includes 2px of
		// line spacing.
		return (int) Math.ceil(-mTextPaint.ascent() + mTextPaint.descent() + 2);
	}
}
