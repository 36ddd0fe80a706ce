/*
 * Draws above the sheet panes. Normally it shows the two frozen split lines; between
 * startZoomPreview and endZoomPreview it shows only the pinch zoom preview. The preview is built
 * from the book view at the pinch point, rescaled on each changePreviewZoomFactor and released at
 * the end. Every step calls invalidate so the layer redraws.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.thinkdroid.calc.IEventNotifier;

/**
 * The top layer of the book view: the lines of the frozen panes, and the preview of a pinch zoom
 * while it is adjusting.
 */
public class HelperLayerView extends View implements ICalcView {
	private final PivotZoomPreview preview = new PivotZoomPreview();
	private final Paint frozenLinePaint = new Paint();
	/**
	 * True between startZoomPreview and endZoomPreview.
	 */
	private boolean previewing;
	/**
	 * Split positions in pixels; 0 means no split on that axis, so no line is drawn.
	 */
	private int frozenX;
	private int frozenY;

	public HelperLayerView(Context context) {
		super(context);
		frozenLinePaint.setColor(Color.BLACK);
	}

	public void setFrozenPoint(int x, int y) {
		frozenX = x;
		frozenY = y;
	}

	public void startZoomPreview(BookView bookView, int x, int y) {
		preview.build(bookView, x, y);
		// Starts at the book's current zoom, so the first frame matches the sheet.
		preview.changeZoomFactor(bookView.getZoomFactor());
		previewing = true;
		invalidate();
	}

	public void changePreviewZoomFactor(float zoomFactor) {
		// Zoom changes that come before a preview starts or after it ends are ignored.
		if (previewing) {
			preview.changeZoomFactor(zoomFactor);
			invalidate();
		}
	}

	public void endZoomPreview() {
		previewing = false;
		preview.dispose();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (previewing) {
			// The preview covers the whole layer, so the split lines are not drawn over it.
			preview.drawOn(canvas);
			return;
		}
		if (frozenX > 0) {
			canvas.drawLine(frozenX, 0, frozenX, getHeight(), frozenLinePaint);
		}
		if (frozenY > 0) {
			canvas.drawLine(0, frozenY, getWidth(), frozenY, frozenLinePaint);
		}
	}

	/**
	 * This layer listens to nothing and fires nothing.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
	}

	@Override
	public void setEventNotifier(IEventNotifier notifier) {
	}
}
