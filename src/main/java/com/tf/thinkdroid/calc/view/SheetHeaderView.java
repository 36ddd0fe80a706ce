/*
 * Fills the corner where the row and column headers meet with the header background, and draws its
 * right and bottom edges on the last pixel to match the header separators.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The corner where the row and column headers meet.
 */
public class SheetHeaderView extends View {
	private final Paint linePaint = new Paint();

	public SheetHeaderView(Context context) {
		super(context);
		linePaint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(HeaderView.BACKGROUND);
		int w = getWidth();
		int h = getHeight();
		canvas.drawLine(w - 1, 0, w - 1, h, linePaint);
		canvas.drawLine(0, h - 1, w, h - 1, linePaint);
	}
}
