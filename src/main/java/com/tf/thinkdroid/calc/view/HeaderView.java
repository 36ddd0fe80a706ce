/*
 * Shared base for the row and column headers of one pane. A view guide must be set through init
 * before anything is drawn; until then only the gray background shows. onDraw sets the title text
 * size from the guide's zoom through getTitleHeight, then hands the canvas to drawTitles. A
 * property change redraws the header and, on a zoom, also asks for a new layout.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.thinkdroid.calc.IEventNotifier;
import com.tf.thinkdroid.calc.view.data.CellOffset;

/**
 * A row or column header of one pane (0: frozen, else scrolling): gray cells with the titles of
 * the rows or columns the pane shows, scaled with the zoom.
 */
public abstract class HeaderView extends View implements ICalcView {
	/**
	 * Header background, also used by the corner view so both match.
	 */
	static final int BACKGROUND = 0xFFE4E4E4;

	/**
	 * Pane number passed to the guide with every query for rows or columns.
	 */
	protected final int pane;
	protected boolean frozen;
	protected SheetViewGuide viewGuide;
	protected IEventNotifier notifier;
	protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint linePaint = new Paint();
	/**
	 * Handed to the guide together with the pane; the drawing then reads from them the scroll
	 * offset into the first shown row or column.
	 */
	protected final CellOffset.Row rowOffset = new CellOffset.Row();
	protected final CellOffset.Col colOffset = new CellOffset.Col();

	public HeaderView(Context context, int pane) {
		super(context);
		this.pane = pane;
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
	}

	public void init(SheetViewGuide viewGuide) {
		this.viewGuide = viewGuide;
		invalidate();
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	@Override
	public void setEventNotifier(IEventNotifier notifier) {
		this.notifier = notifier;
	}

	/** The height of a header row at the current zoom: the default row height. */
	protected int getTitleHeight() {
		float zoom = viewGuide == null ? 1f : viewGuide.getZoomFactor();
		// Sets the text size as a side effect, and callers rely on this before measuring or
		// drawing; with density 2 and zoom 1 the text is 24 pixels.
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().density * zoom);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The text height, rounded up, plus 4 pixels of padding.
		return (int) Math.ceil(fm.descent - fm.ascent) + 4;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// scrolls, zoom and sheet changes all move the titles; a zoom changes the header's size too
		if (viewGuide != null) {
			if (e.getPropertyName() == "zoom") {
				requestLayout();
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		// Skips the titles until layout has given the view a size.
		if (viewGuide != null && getWidth() > 0 && getHeight() > 0) {
			// Called only for its effect on the text size.
			getTitleHeight();
			drawTitles(canvas);
		}
	}

	protected abstract void drawTitles(Canvas canvas);
}
