/*
 * Paints a data table: category headers along the top row, the cell texts in a grid below, then
 * whichever outline, vertical and horizontal borders the table enables. Borders use the frame
 * document's line format when a frame exists. One temporary rectangle is moved from cell to cell,
 * and one attributed text and one paint info object are refilled for each cell, so each draw first
 * sets the rectangle's position.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

import java.awt.Rectangle;

public class DataTableView extends CompositeView {

	/**
	 * Constructor
	 * 
	 * @param view
	 */
	public DataTableView(AbstractNode view) {
		super(view);
	}
	
	public void paintContent(ChartGraphics<?> g) {
	    
		LineFormatRec frame_line_format = null;
		DataTable dt = (DataTable) controller;
		FrameDoc frameDoc = dt.getFrameDoc();
		if (frameDoc != null) {
			frame_line_format = frameDoc.getFrameLineFormat();
		}
		String[][] strData = dt.getStrData();
		String[] strCategory = dt.getStrHeaderData();
		boolean[][] isWrapped = dt.getIsContentWrap();

		Rectangle rectOfTempText = dt.getRectOfTempText();
		Rectangle rectContentArea = dt.getRectOfContent();
		Rectangle rectCategory = dt.getRectOfCateogry();
		Rectangle rectOfLegend = dt.getRectOfLegend();

		AttributedChartText attributedText = dt.getAttributedChartText();
		ChartTextPaintInfo chartTextPaintInfo = dt.getChartTextPaintInfo();

		drawCategoryHeader(g, dt, strCategory, rectOfTempText, rectCategory, attributedText, chartTextPaintInfo);
		drawContents(g, dt, strData, isWrapped, rectOfTempText, rectContentArea, attributedText, chartTextPaintInfo);

		// draw border of DataTable
		if (dt.isDrawOutline()) {
			drawBorderOutline(g, dt.getBounds(), frame_line_format, new LineFormat(), rectOfLegend, rectContentArea);
		}
		if (dt.isDrawVerticalBorder()) {
			drawBorderVertical(g, dt.getGroupCategoryCount(), frame_line_format, new LineFormat(), rectCategory,
					rectContentArea);
		}
		if (dt.isDrawHorizontalBorder()) {
			drawBorderHorizontal(g, dt.getX(), strData, frame_line_format, new LineFormat(), rectContentArea,
					rectOfTempText);
		}
	}

	private void drawCategoryHeader(ChartGraphics<?> g, DataTable dt, String[] strCategory, Rectangle rectOfTempText,
			Rectangle rectCategory, AttributedChartText attributedCharText, ChartTextPaintInfo chartTextPaintInfo) {
		// Puts the temporary rectangle on the category row; each header cell then steps right by
		// one cell width, for example x, x+40, x+80 for a width of 40.
		dt.getRectOfTempText().y = dt.getRectOfCateogry().y;
		for (int i = 0; strCategory != null && i < strCategory.length; i++) {

			rectOfTempText.x = rectCategory.x + rectOfTempText.width * i;

			drawText(g, strCategory[i], rectOfTempText, false, attributedCharText, chartTextPaintInfo);
		}
	}

	private void drawContents(ChartGraphics<?> g, DataTable dt, String[][] strData, boolean[][] isWrapped,
			Rectangle rectOfTempText, Rectangle rectContentArea, AttributedChartText attributedCharText,
			ChartTextPaintInfo chartTextPaintInfo) {
		// Rows step down by the cell height and columns right by the cell width from the content
		// area's corner. isWrapped must have an entry for every cell of strData, and a null row is
		// skipped.
		for (int i = 0; strData != null && i < strData.length; i++) {

			rectOfTempText.y = rectContentArea.y + rectOfTempText.height * i;

			for (int j = 0; strData[i] != null && j < strData[i].length; j++) {

				rectOfTempText.x = rectContentArea.x + rectOfTempText.width * j;

				drawText(g, strData[i][j], rectOfTempText, isWrapped[i][j], attributedCharText, chartTextPaintInfo);
			}
		}
	}
	
	/**
	 * Sets wrap, vertical alignment and text on the shared attributed text, then builds the paint
	 * info for the rectangle with the table's auto color flag and draws it. Wrapped and unwrapped
	 * cells get different vertical alignments.
	 */
	private void drawText(ChartGraphics<?> g, String text, Rectangle rect, boolean wrap,
	        AttributedChartText attributedCharText, ChartTextPaintInfo chartTextPaintInfo) {

        DataTable dataTable = (DataTable) controller;
        
        attributedCharText.setWrap(wrap);
        if (wrap) {
            attributedCharText.setVAlign((byte) 1);
        } else {
            attributedCharText.setVAlign((byte) 2);
        }
        attributedCharText.setText(text);

        chartTextPaintInfo.generateTextPaintInfo(attributedCharText, rect, dataTable.isAutoColor());
        g.drawText(chartTextPaintInfo, rect);
	}

	/**
	 * Draws six lines. Three are horizontals: at the top (starting past the legend width), at the
	 * legend's top, and at the bottom, all ending at the content area's right edge. Three are
	 * verticals: from the legend's corner, past the legend width, and at that right edge.
	 */
	private void drawBorderOutline(ChartGraphics<?> g, Rectangle bounds, LineFormatRec frame_line_format,
			LineFormat autoLine, Rectangle rectLegend, Rectangle rectContentRect) {

		// TOP
		g.drawLine(bounds.x + rectLegend.width, bounds.y, rectContentRect.x + rectContentRect.width,
				bounds.y, frame_line_format, autoLine);
		// LEFT TOP
		g.drawLine(bounds.x, rectLegend.y, rectContentRect.x + rectContentRect.width,
				rectLegend.y, frame_line_format, autoLine);
		// BOTTOM
		g.drawLine(bounds.x, bounds.y + bounds.height,
				rectContentRect.x + rectContentRect.width, bounds.y + bounds.height, frame_line_format,
				autoLine);
		// LEFT BOTTOM
		g.drawLine(rectLegend.x, rectLegend.y, bounds.x, bounds.y + bounds.height,
				frame_line_format, autoLine);
		// LEFT
		g.drawLine(bounds.x + rectLegend.width, bounds.y, bounds.x + rectLegend.width,
				bounds.y + bounds.height, frame_line_format, autoLine);

		// RIGHT
		g.drawLine(rectContentRect.x + rectContentRect.width, bounds.y,
				rectContentRect.x + rectContentRect.width, bounds.y + bounds.height, frame_line_format,
				autoLine);
	}

	private void drawBorderVertical(ChartGraphics<?> g, int categoryCount, LineFormatRec frame_line_format,
			LineFormat lineText, Rectangle rectCategory, Rectangle rectContentArea) {
		// Splits the category width evenly and draws a line between each pair of columns, from the
		// category row to the content bottom. A width of 300 over 3 categories gives lines at
		// x+100 and x+200; 0 or 1 category draws none.
		float categoryWidth = (float) rectCategory.width / categoryCount;

		for (int i = 1; i < categoryCount; i++) {
			float startX = rectCategory.x + i * categoryWidth;
			float startY = rectCategory.y;
			float endY = rectContentArea.y + rectContentArea.height;
			g.drawLine(startX, startY, startX, endY, frame_line_format, lineText);
		}
	}

	private void drawBorderHorizontal(ChartGraphics<?> g, int categoryGroupCnt, String[][] strData,
			LineFormatRec frame_line_format, LineFormat lineText, Rectangle rectContentArea, Rectangle rectOfTempText) {
		
		// Draws one line between each pair of rows, none for fewer than two rows.
		int rowCount = strData.length;

		for (int i = 1; i < rowCount; i++) {
			int startX;
			// Each row adds 0.4 to the cell height before truncation: y 50 and height 20 give 70
			// for i=1 (70.4) and 90 for i=2 (90.8).
			int startY = (int) (rectContentArea.y + (rectOfTempText.height + 0.4) * i);
			int endX;
			int endY = (int) (rectContentArea.y + (rectOfTempText.height + 0.4) * i);

			// Every line starts at the x passed as categoryGroupCnt, which paintContent supplies
			// as the table's x.
			startX = categoryGroupCnt;
			endX = rectContentArea.x + rectContentArea.width;

			g.drawLine(startX, startY, endX, endY, frame_line_format, lineText);
		}
	}
}
