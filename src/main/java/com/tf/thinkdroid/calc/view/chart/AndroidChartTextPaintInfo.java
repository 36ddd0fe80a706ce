package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Paint;

import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.base.format.Palette;
import com.tf.thinkdroid.calc.view.util.PaintUtils;
import com.tf.thinkdroid.calc.view.util.TextWrapper;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Measures chart texts with the platform's paint: the text is broken into lines that fit the
 * width it is given, and its height is that of all its lines in its font at its zoom.
 */
public class AndroidChartTextPaintInfo extends ChartTextPaintInfo {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<String> lines = new ArrayList<String>();
    private final TextWrapper wrapper = new TextWrapper();
    private final Rectangle bounds = new Rectangle();

    public AndroidChartTextPaintInfo(CellFontMgr fontMgr, Palette palette) {
        super(fontMgr, palette);
    }

    private Paint styled(CellFont font, float zoom) {
        if (font != null) {
            PaintUtils.injectBasicStyles(paint, font, zoom);
        }
        return paint;
    }

    @Override
    protected void generateAlignmentManager(Rectangle bounds) {
        this.bounds.setBounds(bounds);
    }

    @Override
    protected void generateDisplayTextLines(int maxWidth) {
        lines.clear();
        String text = getChartText().getText();
        if (text == null) {
            return;
        }
        Paint p = styled(getCellFont(), getZoomRatio());
        for (String line : text.split("\n")) {
            if (maxWidth <= 0 || p.measureText(line) <= maxWidth) {
                lines.add(line);
            } else {
                wrapper.recycle(line, p, maxWidth);
                while (wrapper.hasNext()) {
                    lines.add(wrapper.next());
                }
            }
        }
    }

    /** The width of the widest line of the text in its own font. */
    @Override
    public int getFitWidth(AttributedChartText text) {
        String content = text.getText();
        if (content == null) {
            return 0;
        }
        int index = text.getFontIndex();
        CellFont font = getCellFontMgr().getCount() > index ? (CellFont) getCellFontMgr().get(index) : getCellFont();
        Paint p = styled(font, text.getZoomRatio());
        float width = 0;
        for (String line : content.split("\n")) {
            width = Math.max(width, p.measureText(line));
        }
        return (int) Math.ceil(width);
    }

    /** The height of the lines made by the last generateTextPaintInfo. */
    @Override
    public int getMaxHeight() {
        Paint.FontMetrics fm = styled(getCellFont(), getZoomRatio()).getFontMetrics();
        return (int) Math.ceil((fm.descent - fm.ascent + fm.leading) * lines.size());
    }
}
