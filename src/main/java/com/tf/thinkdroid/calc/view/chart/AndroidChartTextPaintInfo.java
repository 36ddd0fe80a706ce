package com.tf.thinkdroid.calc.view.chart;

import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.Palette;

import java.awt.Rectangle;

/**
 * Text measuring hooks are left empty. Alignment and line generation do nothing, and getFitWidth
 * and getMaxHeight always return 0.
 */
public class AndroidChartTextPaintInfo extends ChartTextPaintInfo {

    public AndroidChartTextPaintInfo(CellFontMgr fontMgr, Palette palette) {
        super(fontMgr, palette);
    }

    @Override
    protected void generateAlignmentManager(Rectangle bounds) {
        // Do nothing
    }

    @Override
    protected void generateDisplayTextLines(int maxWidth) {
        // Do nothing
    }

    @Override
    public int getFitWidth(AttributedChartText text) {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

}
