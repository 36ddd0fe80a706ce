/*
 * Draws one line of text centred in the drawable's bounds, using a single anti-aliased Paint. The
 * text comes from the constructor or from setText, which invalidates the drawable. Colour, size,
 * alpha and colour filter all go into that same Paint, and draw reads it on every call.
 */
package com.tf.thinkdroid.show.common.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

	private CharSequence text;
	

	/**
	 * These scratch objects are reused by every draw call so that drawing does not allocate. This
	 * is only correct while draw runs on a single thread.
	 */
	private final Rect tmpRect = new Rect();
	private final FontMetrics tmpMetrics = new FontMetrics();
	private Paint paint;
	
	public TextDrawable(final Resources res, final int resId) {
		this(res.getText(resId));
	}
	
	public TextDrawable(final CharSequence text) {
		this.paint = new Paint();
		
		setText(text);
		paint.setAntiAlias(true);
	}

	///////////////////////////////////////////////////////////////////////////
	// Drawable
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	public void draw(Canvas canvas) {
		if (text == null) {
			return;
		}
		
		// A local copy keeps draw working on the same text even if setText replaces the field
		// during this call.
		final CharSequence text = this.text;
		final Rect rect = tmpRect;
		copyBounds(rect);	// 초기 bounds로 copy한다.
		
		FontMetrics m = tmpMetrics;
		Paint p = paint;
		p.getFontMetrics(m);
		
		final int count = text.length();
		final float textWidth = p.measureText(text, 0, count);
		// The height spans the font's full top-to-bottom extent, not ascent plus descent, so it
		// includes extra room for tall glyphs.
		final float textHeight = m.bottom - m.top;
		
		// Centers the text; y is the baseline
		final float x = (float)rect.left + (float)rect.width() * 0.5f - textWidth * 0.5f;
		// The baseline is placed so that the top-to-bottom box is vertically centred; because
		// ascent is negative, subtracting it moves the baseline down. For example, with top 0,
		// height 100, metrics top -22, bottom 6 and ascent -18: textHeight is 28 and y = 0 + 50 -
		// 14 + 18 = 54.
		final float y =  (float) rect.top + (float)rect.height() * 0.5f - textHeight * 0.5f - m.ascent; 
		canvas.drawText(text, 0, count, x, y, p);
	}

	/**
	 * The intrinsic size is simply the current bounds, so it is 0 x 0 until setBounds is called
	 * and never reflects the text's measured size.
	 */
	@Override
	public int getIntrinsicHeight() {
		return getBounds().height();
	}

	@Override
	public int getIntrinsicWidth() {
		return getBounds().width();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	///////////////////////////////////////////////////////////////////////////
	// Properties
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Sets a label.
	 */
	public void setText(final CharSequence text) {
		this.text = text;
		invalidateSelf();
	}
	
	public void setTextColor(final int color) {
		paint.setColor(color);
	}
	
	public void setTextSize(float size) {
		paint.setTextSize(size);
	}
}
