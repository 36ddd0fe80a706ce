/*
 * Paints a text frame in three parts: a background fill with an optional black shadow, the text,
 * and the border. The fill reads the FrameDoc from the controller, while the border and
 * getLineFormat read the frame through the TextDoc model's getTextFrame. With no frame, neither
 * the fill nor the border is drawn, but the text still is.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.TextFrame;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

import java.awt.Rectangle;

/**
 * A view which represents window of TextFrame
 */
public class TextFrameView extends AbstractView {

	public TextFrameView(final AbstractNode c) {
		super(c);
	}

	/**
	 * Fills background of Textframe
	 * 
	 * @param g
	 *            graphics
	 */
	public void paintFrameFill(final ChartGraphics<?> g) {
		final TextFrame ctrl = (TextFrame) controller;
		final FrameDoc framedoc = ctrl.getFrameDoc();

		if (framedoc != null) {
			final Rectangle r = ctrl.getBounds();
			// The shadow is painted before the fill so that the fill covers it where they overlap.
			if (ctrl.hasShadow()) {
				g.fillBlackShadow(r, framedoc.getFrameAreaFormat(), framedoc
						.getFrameLineFormat(), framedoc.getFramePattern());
			}
			g.fill(r, framedoc.getFrameAreaFormat(), framedoc.getFramePattern(),
					39);
		}
	}

	/**
	 * Paints content of TextFrame
	 * 
	 * @param g
	 *            graphics
	 */
	public void paintContent(final ChartGraphics<?> g) {
		final TextFrame ctrl = (TextFrame) controller;
		final AttributedChartText text = ctrl.getAttributedCharText();

		// Color, font and zoom are set on the text before generateTextPaintInfo builds the paint
		// info from it, sized to the text bounds.
		text.setColorIndex(ctrl.getTextColorIndex());
		text.setFontIndex(ctrl.getFontIndex());
		
		text.setZoomRatio(g.getZoomRatio());
		final ChartTextPaintInfo tInfo = ctrl.getChartTextPaintInfo();
		tInfo.generateTextPaintInfo(text, ctrl.getTextBounds(), ctrl.isAutoColor());
		g.drawText(tInfo, ctrl.getTextBounds());
	}

	/**
	 * Draws border of TextFrame
	 * 
	 * @param g
	 *            graphics
	 */
	public void paintFrameLine(final ChartGraphics<?> g) {
		final TextFrame ctrl = (TextFrame) controller;
		final FrameDoc frameDoc = ((TextDoc) ctrl.getModel()).getTextFrame();

		if (frameDoc != null) {
			g.drawShape(ctrl.getBounds(), frameDoc.getFrameLineFormat(), new LineFormat());
		}
	}
	
	public LineFormatRec getLineFormat() {
		// Returns the border line record from the same TextDoc frame that paintFrameLine uses.
		return ((TextDoc)((TextFrame) controller).getModel()).getTextFrame().getFrameLineFormat();
	}

}
