/*
 * A view that fills the current cell selection with the text highlight colour at alpha 127 of 255.
 * setRange stores the range to paint. onDraw turns it into on-view pixels through the book view's
 * view guide, widens it when the sheet's first selection reference spans whole columns or rows,
 * and fills it with drawSelection.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.common.util.StyleUtils;

/**
 * Paints the selection. 
 * 
 */
public class SelectionView extends View {
	protected Paint paint;
	protected Rect bounds;
	protected CVRange range;
	
	private final BookView bookView;

	public SelectionView(BookView bookView, Context context) {
		super(context);

		this.bookView = bookView;
		
		final Paint p = new Paint();
		p.setColor(StyleUtils.getDefaultTextHighlightColor(getContext()));
		p.setAlpha(127);
		p.setStyle(Paint.Style.FILL);
		paint = p;
		
		range = new CVRange();
		bounds = new Rect();
	}

	@Override 
    protected final void onDraw(Canvas canvas) {
		final Rect b = bounds;
		bookView.viewGuide.getRangeBoundsOnView(range, b);
		b.offset(-1, -1); // Grid offset.
		
		// if selection is entire-col,
		if (bookView.getCurrentSheet().getSelection().getRef(0).isEntireCol(bookView.book)) {
			b.bottom = bookView.getSheetHeight(3) + bookView.getSheetHeight(1);
		}
		// if selection is entire-row,
		if (bookView.getCurrentSheet().getSelection().getRef(0).isEntireRow(bookView.book)) {
			b.right = bookView.getSheetWidth(3) + bookView.getSheetWidth(2);
		}
		
		drawSelection(canvas, b, false);
	}
	
	protected boolean drawSelection(Canvas c, Rect b, boolean lighter) {
		// An empty rectangle draws nothing and returns false. Right and bottom get one extra
		// pixel. In lighter mode the alpha drops to 40 percent for this one rectangle (127 becomes
		// 50) and is then put back, so the shared paint is left unchanged.
		if (b.isEmpty()) return false;
		
		if (lighter) {
			int alpha = paint.getAlpha();
			paint.setAlpha((int) (alpha * 0.4));
			c.drawRect(b.left, b.top, b.right + 1, b.bottom + 1, paint);
			paint.setAlpha(alpha);
		} else {
				c.drawRect(b.left, b.top, b.right + 1, b.bottom + 1, paint);
		}
		
		return true;
	}
	
	public void setRange(CVRange range) {
		// A null range collapses the stored range through set(0, 0); otherwise the four corners
		// are copied into this view's own range object.
		if (range == null) {
			this.range.set(0, 0);
		} else {
			this.range.set(range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
		}
	}
	
	public void setRange(CVSelection selection) {
		setRange(selection.getCurRef());
	}
}
