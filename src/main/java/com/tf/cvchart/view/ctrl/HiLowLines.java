/*
 * Lays out a chart format's high-low lines. For each category it draws one vertical segment from
 * the category maximum to its minimum, at the x position of that category's first element. It also
 * supplies the chart format's high-low line format for drawing.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Point2D;

/**
 * High-low line 뷰
 **/
public class HiLowLines extends Lines {

    public HiLowLines(Node model, AbstractNode parent) {
        super(model, parent);
    }

    /**
     * 현 Line의 Start, End 위치를 정의함.
     */
    public void calcPositions() {
        // Old segments are dropped first so repeated layout passes don't pile up lines.
        clearLineList();
        RenderData rDrawData = ((ChartFormat) getParent()).getRenderData();
        // The coordinate system comes from the AxisGroup three levels up, above the parent
        // ChartFormat.
        CoordinatesSystem cs = ((AxisGroup) getParent().getParent().getParent()).getCoordinatesSystem();
        int len = rDrawData.getCategoryCount();
        GroupOfElements ge = ((ChartFormat) getParent()).getElements();
        PlotPoint pp;
        PlotPoint endPos;
        PlotPoint startPos;
        Point2D phyPP;
        Point2D endPP;
        Point2D startPP;
        Double val;
        boolean clipped = false;

        for (int k = 0; k < len; k++) {
            pp = ge.getElementLogicalPoint(0, k);
            val = rDrawData.get((byte) 1, 0, k);
            // A missing series-0 value is treated as zero, and only the y of the category max and
            // min positions is used for the segment ends.
            endPos = cs.getLogicalPosition((val == null) ? 0 : val.doubleValue(), 0, rDrawData.getCategoryMaxAt(k), true, clipped);
            startPos = cs.getLogicalPosition((val == null) ? 0 : val.doubleValue(), 0, rDrawData.getCategoryMinAt(k), true, clipped);
            endPP = cs.convertPhysicalPoint(endPos);
            startPP = cs.convertPhysicalPoint(startPos);
            phyPP = cs.convertPhysicalPoint(pp);
            addLine(-1, //
                    k, //
                    phyPP.getX(), //
                    Math.min(endPP.getY(), endPP.getY()), //
                    phyPP.getX(), //
                    startPP.getY());
        }
    }

    public LineFormatRec getLineFormat() {
        return ((ChartFormatDoc) getModel()).getHighLowLine().getLineFormat();
    }
}
