/*
 * Draws the row numbers of one pane, each centred in its row with a separator under it, and works
 * out how wide the header must be for the numbers it will show. Titles are row indexes plus one,
 * so index 0 shows "1".
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;

/**
 * The row titles (1, 2, ...) left of a pane.
 */
public class RowHeaderView extends HeaderView {

	public RowHeaderView(Context context, int pane) {
		super(context, pane);
	}

	/** Wide enough for the title of the last row shown in the given height. */
	public int getPreferredWidth(int height) {
		// Sets the text size before measuring.
		getTitleHeight();
		// Without a guide or a height, the width falls back to three digits.
		int lastRow = 1;
		if (viewGuide != null && height > 0) {
			RowViewInfos infos = viewGuide.getRowInfos(pane, height, rowOffset);
			lastRow = infos.getLastInfo().index + 1;
		}
		// Never narrower than "100": with last row 1234 it measures "1234", then adds 8 pixels of
		// padding.
		return (int) Math.ceil(textPaint.measureText(String.valueOf(Math.max(lastRow, 100)))) + 8;
	}

	@Override
	protected void drawTitles(Canvas canvas) {
		RowViewInfos infos = viewGuide.getRowInfos(pane, getHeight(), rowOffset);
		int w = getWidth();
		// Half the text's net height, added to each row's middle to centre the text vertically.
		float textShift = -(textPaint.ascent() + textPaint.descent()) / 2;
		// Starts above zero by the scroll into the first row.
		int y = -rowOffset.offsetY;
		for (int i = 0; i < infos.getCount(); i++) {
			RowViewInfo info = infos.getInfo(i);
			canvas.drawText(String.valueOf(info.index + 1), w / 2f, y + info.height / 2f + textShift, textPaint);
			y += info.height;
			canvas.drawLine(0, y - 1, w, y - 1, linePaint);
		}
		canvas.drawLine(w - 1, 0, w - 1, getHeight(), linePaint);
	}
}
