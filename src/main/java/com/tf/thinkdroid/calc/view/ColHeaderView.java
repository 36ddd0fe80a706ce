/*
 * Draws the column titles of one pane, each centred over its column with a separator at its right
 * edge, from the column infos the view guide gives for the pane's width.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;

/**
 * The column titles (A, B, ...) above a pane.
 */
public class ColHeaderView extends HeaderView {

	public ColHeaderView(Context context, int pane) {
		super(context, pane);
	}

	public int getPreferredHeight() {
		// Also sets the title text size for the current zoom, as a side effect of getTitleHeight.
		return getTitleHeight();
	}

	@Override
	protected void drawTitles(Canvas canvas) {
		ColViewInfos infos = viewGuide.getColInfos(pane, getWidth(), colOffset);
		int h = getHeight();
		// Centres the text vertically; ascent is negative, so with h 20, ascent -11 and descent 3
		// the baseline is (20 + 11 - 3) / 2 = 14.
		float baseline = (h - textPaint.ascent() - textPaint.descent()) / 2;
		// Starting left of zero by the scroll into the first column lets a partly hidden column
		// still centre its title on its true middle.
		int x = -colOffset.offsetX;
		for (int i = 0; i < infos.getCount(); i++) {
			ColViewInfo info = infos.getInfo(i);
			canvas.drawText(CalcUtils.toColHeaderTitle(info.index), x + info.width / 2f, baseline, textPaint);
			x += info.width;
			// The line sits on the column's last pixel, as the sheet grid does.
			canvas.drawLine(x - 1, 0, x - 1, h, linePaint);
		}
		canvas.drawLine(0, h - 1, getWidth(), h - 1, linePaint);
	}
}
