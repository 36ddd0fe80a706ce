/*
 * Pairs a straight segment, stored as a Line2D.Double, with the series and category indexes it was
 * built for, so the segment's data point can be read back from it.
 */
package com.tf.cvchart.view.ctrl.data;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class ChartLine {
    private int seriesIndex,
                categoryIndex;
    private Line2D line;

    public ChartLine(int seriesIndex, int categoryIndex, double x1, double y1, double x2, double y2) {
        this.seriesIndex = seriesIndex;
        this.categoryIndex = categoryIndex;
        line = new Line2D.Double(x1, y1, x2, y2);
    }

    public ChartLine(int seriesIndex, int categoryIndex, Point2D p1, Point2D p2) {
        this.seriesIndex = seriesIndex;
        this.categoryIndex = categoryIndex;
        // The Line2D.Double constructor reads the two points' coordinates now, so later changes to
        // p1 or p2 do not move this line.
        line = new Line2D.Double(p1, p2);
    }

    public Line2D getLine() {
        return line;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }
}
