/*
 * Touch surface for choosing hue and saturation. A touch point is clamped to the view's fixed
 * size, turned into fractions and pushed to the owning NaturalColorChooser through setHS, and a
 * crosshair is drawn at the last position. The chooser reads and writes the x and y fields
 * directly to save and restore the cursor.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.R;

class HSPalette extends View {
	Bitmap bitmap;
	float x, y;
	
	private final NaturalColorChooser naturalColorChooser;
	private Paint cursorPaint;
	private int width;
	private int height;

	HSPalette(NaturalColorChooser parent, Context context, int width, int height, Bitmap bitmap) {
		super(context);
		this.naturalColorChooser = parent;
		this.width = width;
		this.height = height;
		
		setBackgroundResource(R.drawable.hs_palette);
		
		cursorPaint = new Paint();
		cursorPaint.setStrokeWidth(3);
		cursorPaint.setColor(0xff000000);
	}

	/**
	 * Draws four strokes running from 4 to 8 pixels out from the point, which leaves an empty
	 * centre so the colour under the cursor stays visible.
	 */
	private void drawCursor(Canvas canvas, float x, float y) {
		final float INNER = 4, OUTER = 8;
		
		canvas.drawLine(x, y + INNER, x, y + OUTER, cursorPaint);
		canvas.drawLine(x + INNER, y, x + OUTER, y, cursorPaint);
		canvas.drawLine(x, y - INNER, x, y - OUTER, cursorPaint);
		canvas.drawLine(x - INNER, y, x - OUTER, y, cursorPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawCursor(canvas, x, y);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs, so the size is always the pixel size passed to the
		// constructor.
		setMeasuredDimension(width, height);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		if (x < 0f) {
			x = 0f;
		}
		if (y < 0f) {
			y = 0f;
		}
		
		// Clamps each coordinate into 0..width and 0..height, so setXY never produces fractions
		// outside 0 to 1.
		setXY(x > width ? width : x, y > height ? height : y);
		return true;
	}

	void setXY(float x, float y) {
		this.x = x;
		this.y = y;
		
		// Hue grows from left to right and saturation falls from top to bottom; with width 200 and
		// height 180, a touch at (50, 45) gives h = 0.25 and s = 0.75.
		float h = 1.0f * x / width;
		float s = 1.0f - (y / height);
		
		naturalColorChooser.setHS(h, s);

		invalidate();
	}
}
