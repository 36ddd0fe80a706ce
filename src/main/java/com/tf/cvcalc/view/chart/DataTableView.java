/*
 * Paints a chart data table: a row of category headers, a grid of cell texts, and optional
 * outline, vertical and horizontal border lines. paintContent pulls the strings, wrap flags,
 * layout rectangles and text objects from the DataTable controller and passes them to the draw
 * helpers. The helpers place each text by moving the one shared temp text rectangle to each cell
 * and drawing through the shared attributed text and paint info objects. Texts are drawn before
 * any border, so the lines paint over them.
 */
package com.tf.cvcalc.view.chart;


import com.tf.cvchart.view.CompositeView;
import com.tf.awt.Rectangle;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;

/**
 * DataTable을 그리는 View
 * 
 */
public class DataTableView extends CompositeView {

	/**
	 * @param ctrl
	 */
	public DataTableView(AbstractNode ctrl) {
		super(ctrl);
	}
	
    /**
     * 가로 경계선을 그린다.
     *
     * @param g2d
     * @param x
     * @param p_sData
     * @param p_lineFormatRec
     * @param p_lineFormat
     * @param p_rectOfContentList
     * @param p_rectOfTempText
     */
    private void drawBorderHorizontal(ChartGraphics<?> g2d, int x, String[][] p_sData,
        LineFormatRec p_lineFormatRec, LineFormat p_lineFormat, Rectangle p_rectOfContentList, Rectangle p_rectOfTempText) {

        // With no data rows, no horizontal lines are drawn.
        if (p_sData != null) {
            int nCnt = p_sData.length;
            int y;

            // Starting at 1 draws only the lines between rows, never one at the top edge of the
            // content area.
            for (int count = 1; count < nCnt; ++count) {
                // Row spacing is the temp text height plus 0.4, truncated to int. With height 20
                // and count 2, y is content.y + 40.8, so content.y + 40.
                y = (int) (p_rectOfContentList.y + (p_rectOfTempText.height + 0.4) * count);
                g2d.drawLine(x, y, p_rectOfContentList.x + p_rectOfContentList.width, y, p_lineFormatRec, p_lineFormat);
            }
        }
    }
    
    /**
     * 외곽선을 그린다.
     *
     * @param g2d
     * @param boundsRect
     * @param p_frameLineFormatRec
     * @param p_lineFormat
     * @param p_rectOfLegend
     * @param p_rectOfContentList
     */
    private void drawBorderOutline(ChartGraphics<?> g2d, Rectangle boundsRect,
        LineFormatRec p_frameLineFormatRec, LineFormat p_lineFormat, Rectangle p_rectOfLegend, Rectangle p_rectOfContentList) {

            // top
            g2d.drawLine(boundsRect.x + p_rectOfLegend.width, boundsRect.y, p_rectOfContentList.x + p_rectOfContentList.width, boundsRect.y, p_frameLineFormatRec, p_lineFormat);
            // Legend 위쪽 가로선
            g2d.drawLine(boundsRect.x, p_rectOfLegend.y, p_rectOfContentList.x + p_rectOfContentList.width, p_rectOfLegend.y, p_frameLineFormatRec, p_lineFormat);
            // bottom
            g2d.drawLine(boundsRect.x, boundsRect.y + boundsRect.height, p_rectOfContentList.x + p_rectOfContentList.width, boundsRect.y + boundsRect.height, p_frameLineFormatRec, p_lineFormat);
            
            // Legend의 대각선
            g2d.drawLine(p_rectOfLegend.x, p_rectOfLegend.y, boundsRect.x, boundsRect.y + boundsRect.height, p_frameLineFormatRec, p_lineFormat);
            // Category와 Content 경계선.
            g2d.drawLine(boundsRect.x + p_rectOfLegend.width, boundsRect.y, boundsRect.x + p_rectOfLegend.width, boundsRect.y + boundsRect.height, p_frameLineFormatRec, p_lineFormat);            
            // right
            g2d.drawLine(p_rectOfContentList.x + p_rectOfContentList.width, boundsRect.y, p_rectOfContentList.x + p_rectOfContentList.width, boundsRect.y + boundsRect.height, p_frameLineFormatRec, p_lineFormat);
    }
    
    /**
     * 세로 경계선을 그린다.
     *
     * @param g2d
     * @param p_catCount
     * @param p_frameLineFormatRec
     * @param p_lineFormat
     * @param p_rectOfCategories
     * @param p_rectOfContentList
     */
    private void drawBorderVertical(ChartGraphics<?> g2d, int p_catCount,
        LineFormatRec p_frameLineFormatRec, LineFormat p_lineFormat, Rectangle p_rectOfCategories, Rectangle p_rectOfContentList) {
        
        // Float division gives an equal width to each category column. Width 300 and 4 categories
        // give 75, so lines fall at x + 75, x + 150 and x + 225.
        float nUnitSize = (float)p_rectOfCategories.width / p_catCount;

        for(int count = 1 ; count < p_catCount ; ++count) {
            // 같은 길이를 갖는 수직선이 들어가야 하므로 element의 width로 사용한다.
            float x = p_rectOfCategories.x + count * nUnitSize;
            // Each line runs from the top of the category row down to the bottom of the content
            // list, so it divides both headers and cells.
            g2d.drawLine(x, p_rectOfCategories.y, x, p_rectOfContentList.y + p_rectOfContentList.height, p_frameLineFormatRec, p_lineFormat);
        }
    }

    /**
     * @param g2d
     * @param ctrl
     * @param p_sCategory
     * @param p_rectOfTempText
     * @param p_rectOfCategories
     * @param attributedChartText
     * @param p_TextPaintInfo
     */
    private void drawCategoryHeader(ChartGraphics<?> g2d, DataTable ctrl,
        String[] p_sCategory, Rectangle p_rectOfTempText, Rectangle p_rectOfCategories,
        AttributedChartText attributedChartText, ChartTextPaintInfo p_TextPaintInfo) {

        // Sets y through the same getter paintContent used to obtain p_rectOfTempText, placing
        // header texts at the category row's top.
        ctrl.getRectOfTempText().y = ctrl.getRectOfCategory().y;

        // A null category array draws no headers.
        for (int count = 0; p_sCategory != null && count < p_sCategory.length; ++count) {
            // The temp rectangle's width acts as the column width; only x changes from one header
            // to the next.
            p_rectOfTempText.x = p_rectOfCategories.x + (p_rectOfTempText.width * count);
            drawText(g2d, p_sCategory[count], p_rectOfTempText, false, attributedChartText, p_TextPaintInfo);
        }
    }

    /**
     * @param g2d
     * @param ctrl
     * @param p_sData
     * @param p_isContentWrap
     * @param p_rectOfTempText
     * @param p_rectOfContentList
     * @param attributedChartText
     * @param p_TextPaintInfo
     */
    private void drawContents(ChartGraphics<?> g2d, DataTable ctrl,
        String[][] p_sData, boolean[][] p_isContentWrap, Rectangle p_rectOfTempText,
        Rectangle p_rectOfContentList, AttributedChartText attributedChartText,
        ChartTextPaintInfo p_TextPaintInfo) {

        // Rows are stacked by the temp text height with no 0.4 added. A null data array draws
        // nothing.
        for (int rowCount = 0; p_sData != null && rowCount < p_sData.length; ++rowCount) {
            p_rectOfTempText.y = p_rectOfContentList.y + (p_rectOfTempText.height * rowCount);

            // A null row is skipped. p_isContentWrap must have at least as many rows and columns
            // as p_sData, or the wrap lookup below fails.
            for (int colCount = 0; p_sData[rowCount] != null && colCount < p_sData[rowCount].length; ++colCount) {
                p_rectOfTempText.x = p_rectOfContentList.x + (p_rectOfTempText.width * colCount);
                drawText(g2d, p_sData[rowCount][colCount], p_rectOfTempText, p_isContentWrap[rowCount][colCount], attributedChartText, p_TextPaintInfo);
            }
        }
    }
    
    /**
     * 텍스트를 그린다.
     *
     * @param g2d
     * @param p_sText
     * @param p_rectOfTempText
     * @param p_bIsWrap
     * @param attributedChartText
     * @param p_TextPaintInfo
     */
    private void drawText(ChartGraphics<?> g2d, String p_sText, Rectangle p_rectOfTempText, 
        boolean p_bIsWrap, AttributedChartText attributedChartText, ChartTextPaintInfo p_TextPaintInfo) {      

        // The attributed text and paint info are shared by every cell. So wrap, alignment and text
        // must all be set before generateTextPaintInfo, or a cell picks up the previous cell's
        // settings.
        attributedChartText.setWrap(p_bIsWrap);
        
        // Wrapped and single-line texts get different vertical alignment codes.
        if (p_bIsWrap) {
            attributedChartText.setVAlign((byte) 1);
        } else {
            attributedChartText.setVAlign((byte) 2);
        }
        
        attributedChartText.setText(p_sText);
        // Paint info is rebuilt for the current rectangle and for the controller's auto-color
        // flag.
        p_TextPaintInfo.generateTextPaintInfo(attributedChartText, p_rectOfTempText, ((DataTable) controller).isAutoColor());
        g2d.drawText(p_TextPaintInfo, p_rectOfTempText);
    }
    
    
    /**
	 * @see com.tf.cvchart.view.CompositeView#paintContent(com.tf.cvcalc.view.chart.abs.ChartGraphics)
	 */
	@Override
	public void paintContent(ChartGraphics<?> g2d) {
    	
    	// The controller passed to the constructor is expected to be a DataTable; any other node
    	// fails this cast.
    	DataTable ctrl = (DataTable) controller;

        FrameDoc frameDoc = ctrl.getFrameDoc();
        // Without a frame doc, the border lines are drawn with a null line format record.
        LineFormatRec frameLineFormatRec = frameDoc != null ? frameDoc.getFrameLineFormat() : null;

        String[][] p_sData = ctrl.getStrData();
        String[] p_sCategory = ctrl.getStrHeaderData();
        boolean[][] p_isContentWrap = ctrl.getIsContentWrap();
        
        Rectangle p_rectOfTempText = ctrl.getRectOfTempText();
        Rectangle p_rectOfContentList = ctrl.getRectOfContent();
        Rectangle p_rectOfCategories = ctrl.getRectOfCategory();
        Rectangle p_rectOfLegend = ctrl.getRectOfLegend();
        AttributedChartText attributedChartText = ctrl.getAttributedChartText();
        ChartTextPaintInfo p_TextPaintInfo = ctrl.getChartTextPaintInfo();

        // Headers go first and contents second. Both move the temp text rectangle, and only its
        // height is read later for horizontal lines.
        drawCategoryHeader(g2d, ctrl, p_sCategory, p_rectOfTempText, p_rectOfCategories, attributedChartText, p_TextPaintInfo);
        drawContents(g2d, ctrl, p_sData, p_isContentWrap, p_rectOfTempText, p_rectOfContentList, attributedChartText, p_TextPaintInfo);

        if (ctrl.isDrawOutline()) {
            // The controller's bounds act as the outer frame. Every border uses the shared auto
            // line format.
            drawBorderOutline(g2d, ctrl.getBounds(), frameLineFormatRec, LineFormat.getSharedAutoFormat(), p_rectOfLegend, p_rectOfContentList);
        }

        if (ctrl.isDrawVerticalBorder()) {
            // The category count sets how many equal columns the vertical lines divide.
            drawBorderVertical(g2d, ctrl.getGroupCategoryCount(),
                    frameLineFormatRec, LineFormat.getSharedAutoFormat(), p_rectOfCategories, p_rectOfContentList);
        }

        if (ctrl.isDrawHorizontalBorder()) {
            // Horizontal lines begin at the controller's x, not the content x, so they also cross
            // the legend column.
            drawBorderHorizontal(g2d, ctrl.getX(), p_sData,
                    frameLineFormatRec, LineFormat.getSharedAutoFormat(), p_rectOfContentList, p_rectOfTempText);
        }
    }

}
