/*
 * Renders a chart document to a PNG byte array by painting it into an offscreen ARGB bitmap of the
 * requested width and height.
 */
package com.tf.thinkdroid.calc.view.filter.xlsx;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.chart.AbstractChartImageMaker;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AndroidChartImageMaker extends AbstractChartImageMaker {
    public AndroidChartImageMaker(DocumentSession dSession) {
        super(dSession);
    }

    /**
     * Makes a PNG byte array of the image which chartDoc represents
     */
    @Override
    protected byte[] makeByteArrayOfChartImage(CVCalcChartDoc chartDoc, CVSheet sheet, Rectangle bounds) {
        // Draws a chart
        Bitmap bitmap = Bitmap.createBitmap(bounds.width, bounds.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The sheet serves as both the drawing container and the home sheet; because painting
        // starts at (0,0), bounds.x and bounds.y do not affect the image.
        AndroidChartViewPainter cp = new AndroidChartViewPainter(chartDoc, sheet, sheet);
        cp.paintChart(canvas, 0, 0, bounds.width, bounds.height);

        // Get a byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the bytes are copied out before
        // recycle frees the bitmap's pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] blob = baos.toByteArray();
        bitmap.recycle();
        try {
            baos.close();
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        return blob;
    }
}
