/*
 * Android Canvas version of the chart view painter. It supplies platform text measurement,
 * anti-aliased graphics and painters of its own type for other chart documents, and paintChart
 * draws the chart controller into a region of a canvas.
 */
package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Canvas;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.abs.ChartViewPainter;
import com.tf.drawing.IDrawingContainer;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.format.Palette;

public class AndroidChartViewPainter extends ChartViewPainter<Canvas> {

    /** Creates a new instance of AndroidChartViewPainter */
    public AndroidChartViewPainter(ChartDoc doc, IDrawingContainer dc, CVSheet sheet) {
        super(doc, dc, sheet);
    }

    public ChartTextPaintInfo createChartTextPaintInfo(CellFontMgr fontMgr, Palette palette) {
        return new AndroidChartTextPaintInfo(fontMgr, palette);
    }

    @Override
    protected ChartGraphics<Canvas> createGraphics(CVBook useForIntialization) {
        AndroidChartGraphics g = new AndroidChartGraphics(useForIntialization);
        g.setAntiAlias(true);
        g.setTextAntiAlias(true);
        return g;
    }

    /**
     * The new painter shares this painter's drawing container and home sheet.
     */
    protected ChartViewPainter<Canvas> createPainter(ChartDoc chartDoc) {
        return new AndroidChartViewPainter(chartDoc, getDrawingContainer(), getChartHomeSheet());
    }

    public void paintChart(Canvas shapeCnvs, final int x, final int y, final int width,
            final int height) {
        setBounds(x, y, width, height, false);

        // Saving first lets restoreToCount undo the translate and the clip, so the caller's canvas
        // is left as it was; the chart draws in local coordinates from (0,0), and anything outside
        // width by height is clipped.
        final int saveCnt = shapeCnvs.save();
        shapeCnvs.translate(x, y);
        shapeCnvs.clipRect(0, 0, width, height);

        ChartGraphics<Canvas> chartGraphics = getChartGraphics();
        chartGraphics.setGraphics(shapeCnvs);

        getChartController().paint(chartGraphics);

        shapeCnvs.restoreToCount(saveCnt);
    }

}
