/*
 * Draws the text of a shape's client textbox onto a spreadsheet canvas, using the font of the
 * sheet's first cell format as the default font. The constructor finds the owning sheet through
 * the top-level shape's container and keeps that format, its font and reusable paints for later
 * draws. drawText works out the inner text bounds, clips the canvas to them, and then takes one of
 * two paths: plain text when the textbox has no style runs, or multi-styled text built from the
 * runs when it does.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.awt.Rectangle;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.format.Palette;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.util.MultiStyledText;
import com.tf.thinkdroid.calc.view.util.PaintUtils;
import com.tf.thinkdroid.calc.view.util.StyledText;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;

import java.util.ArrayList;

/**
 * Calc specific renderer for drawing shapes
 */
public class CalcShapeRenderer extends ShapeRenderer{
	
	private CVSheet sheet;
	private Paint paint = new Paint();
	private CellFormat cellFormat;
	private CellFont cellFont;
	private Paint textPaint;
	private Rectangle tempRect;
	
	public CalcShapeRenderer(IShape shape) {
		super(shape);
		paint.setAntiAlias(true);
		textPaint = new Paint();
		// The cast requires the top-level shape's container to be a CVSheet; a shape held by any
		// other container makes construction fail with a ClassCastException.
		sheet = (CVSheet) DrawingUtil.getTopLevelShape(shape).getContainer();
		// Format index 0 acts as the default format, and its font is used for unstyled text and
		// for text before the first run.
		cellFormat = sheet.getCellFormat(0).copy();
		cellFont = (CellFont)sheet.getCellFont(cellFormat).clone();
		tempRect = new Rectangle();
	}

	@Override
	protected void drawText(Canvas canvas, IShape shape, TextFormat textFormat,
			IClientTextbox textbox, int textBoxWidth, int textBoxHeight) {
		// A zero-width or zero-height box draws nothing, and the canvas is neither saved nor
		// clipped.
		if (textBoxWidth == 0|| textBoxHeight == 0) {
			return;
		}
	
		float zoomRatio = sheet.getZoomRatio();

		// The cast requires the textbox to be a CVTextObject, which supplies the text, the style
		// runs and both alignments.
		CVTextObject ctbox = (CVTextObject)textbox;
		String text = ctbox.getText();
		Strun[] struns = ctbox.getStruns();
		int halign = ctbox.getAlcH();
		int valign = ctbox.getAlcV();
	
		// tempRect is reused on every draw and holds the full box size, from which the textbox
		// rect derives the inner text bounds.
		tempRect.setBounds(0, 0, textBoxWidth, textBoxHeight);
		Rectangle bounds = shape.getTextboxRect().getTextBoxBounds(shape, tempRect);
		int x2 = bounds.x;
		int y2 = bounds.y;
		int editWidth = bounds.width;
		int editHeight = bounds.height;
		
		// Clipping to the inner bounds keeps overflowing or misaligned text from painting outside
		// the textbox.
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(x2, y2, x2+editWidth, y2+editHeight);
		// With no style runs the text has a single style, so the base paint is copied into
		// textPaint and the copy is passed on, leaving the base paint itself unchanged.
		if(struns==null) {
			Paint textP = textPaint;
			textP.set(paint);
			float hMargin = PaintUtils.calcCellHorizontalMargin(textP, zoomRatio);
			// Text that contains a newline is split into separate lines and drawn through the
			// multi-line overload; text without one goes through the single-string overload.
			if(text.indexOf('\n') >= 0) {			
				PaintUtils.drawStyledText(canvas, textP, CalcUtils.split(text, '\n'), cellFont,
					zoomRatio, 0, hMargin, halign, valign, x2, y2, editWidth, editHeight, true);
			} else {
				PaintUtils.drawStyledText(canvas, textP, text, cellFont,
					zoomRatio, 0, hMargin, halign, valign, x2, y2, editWidth, editHeight, true, false);
			}			
		}else {
			CVBook book = sheet.getBook();
			// buildMultiStyledText fills mtext from the runs, and the paint and font of its first
			// styled piece serve as the defaults for the margin and for drawing.
			MultiStyledText mtext = new MultiStyledText(paint, zoomRatio);
			ArrayList<MultiStyledText> mList = PaintUtils.buildMultiStyledText(mtext,
					book.getCellFontMgr(), cellFont, text, struns, zoomRatio);
			StyledText styledText = mtext.getText(0);
			Paint textP = styledText.getTextPaint();
			CellFont defaultFont = styledText.getCellFont();
			Palette palette = book.getPalette();
			float hMargin = PaintUtils.calcCellHorizontalMargin(textP, zoomRatio);
			
			// When buildMultiStyledText returns null, only mtext is drawn; otherwise the returned
			// list of styled texts is drawn.
			if (mList == null) {
				PaintUtils.drawMultiStyledText(canvas, textP, mtext, defaultFont,
					palette, zoomRatio, 0, hMargin, halign, valign, x2, y2, editWidth, 
					editHeight, true, false);
			} else {
				PaintUtils.drawMultiStyledText(canvas, textP, mList, defaultFont,
					palette, zoomRatio, 0, hMargin, halign, valign, x2, y2, editWidth,
					editHeight, true);
			}
		}
	}
}
