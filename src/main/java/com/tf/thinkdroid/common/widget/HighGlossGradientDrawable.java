/*
 * Paints its bounds with a vertical gradient from top to bottom and, when glossy, lays a
 * translucent white gradient over the top half only. One Paint is reused for both layers, with a
 * new shader set before each, so the alpha and colour filter apply to both.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The dark toolbar background: a vertical gradient whose upper half shines (the high gloss) when
 * glossy is set; a plain gradient otherwise.
 */
public class HighGlossGradientDrawable extends Drawable {

	private final boolean glossy;
	private final Paint paint = new Paint();

	public HighGlossGradientDrawable(boolean glossy) {
		this.glossy = glossy;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// The line where the gloss ends; for bounds with top 10 and height 41, mid is 30.
		int mid = b.top + b.height() / 2;
		paint.setShader(new LinearGradient(0, b.top, 0, b.bottom, 0xFF505A64, 0xFF1E2328, Shader.TileMode.CLAMP));
		canvas.drawRect(b, paint);
		if (glossy) {
			paint.setShader(new LinearGradient(0, b.top, 0, mid, 0x66FFFFFF, 0x22FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(b.left, b.top, b.right, mid, paint);
		}
	}

	@Override
	public int getOpacity() {
		// Reported opaque because both base colours have full alpha and the base rectangle covers
		// the whole bounds.
		return PixelFormat.OPAQUE;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
