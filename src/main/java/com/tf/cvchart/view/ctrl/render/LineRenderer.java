/*
 * Builds line-chart elements in two passes: recalc2D turns each plottable data value into an
 * ElementPoint at its physical position, then addLines walks those points series by series and
 * hangs on each point the segment that reaches it from the previous category, either a straight
 * Line2D or a piece of a cubic Bezier spline. The second pass finds points through
 * getMainElementViewAt, so it depends on the first having filled the group. Radar charts never
 * take the smooth path, and their straight lines close back to the first category. The spline
 * helper is one static instance shared by every LineRenderer, so its use is serialized on the
 * class lock.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.ElementPoint;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.ChartCubicBezierSpline;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * This class make ElementPoint.
 */
public class LineRenderer extends Renderer {
    /**
     * Shared by all instances and reloaded on every use, so SetPoints and the getInterpolation
     * calls that follow must run under the LineRenderer class lock.
     */
    private static final ChartCubicBezierSpline SP = new ChartCubicBezierSpline();

    /**
     * Create a Line Renderer with GroupOfElements.
     * 
     * @param parent
     *            parent GroupOfElements
     */
    public LineRenderer(GroupOfElements parent) {
        super(parent);
    }

    public void makeElements() {
        recalc2D();
        addLines();
    }

    /**
     * cal 2D Position.
     */
    protected void recalc2D() {
        CoordinatesSystem cors = getCoordinatesSystem();
        RenderData logData = getRenderView().getRenderData();

        int seriesCount = getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
            if (logData.isNullSeriesData(i))
                continue;
            int categoryCount = logData.getCategoryCountAt(i);
            for (int k = 0; k < categoryCount; k++) {
                if (logData.isNullData(i, k))
                    continue;
                // on a logarithmic value axis, skip values that cannot be plotted
                if (isValueAxisLogScale() && logData.getValueExceptionZero(i, k) == 0)
                    continue;
                // getLogicalPoint may return null; such a category gets no element, which shows up
                // later as a gap in the line.
                PlotPoint pp = getLogicalPoint(i, k);
                if (pp != null) {
                    Point2D pt = cors.convertPhysicalPoint(pp);
                    // Style is looked up per data point, so each point can carry its own format.
                    ElementPoint line = new ElementPoint(getRenderView().getElementStyle(i, k), getElements());
                    line.setSeriesIndex(i);
                    line.setCategoryIndex(k);
                    line.setPoint(pt);
                    getElements().add(line);
                }
            }
        }
    }

    /**
     * Add Line to chart elements.
     */
    private void addLines() {
        int seriesCount = getRenderView().getRenderSeriesCount();
        boolean isRadar = getRenderView().isRadarChart();
        for (int i = 0; i < seriesCount; i++) {
            // Radar series always take the straight path, even when smoothing is set for them.
            if (!isRadar && isSmoothLineAt(i)) {
                addSmoothLine(i);
            } else {
                addGeneralLine(i);
            }
        }
    }

    private void addSmoothLine(int seriesIndex) {
        GroupOfElements elements = getElements();
        int categoryCount = getRenderView().getRenderData().getCategoryCountAt(seriesIndex);

        // startIndex is the first category of the current unbroken run (-1 when no run is open)
        // and lastIndex the last non-null category seen; together they tell addSmoothElementLine
        // which categories receive spline pieces.
        int startIndex = -1;
        int lastIndex = 0;
        // each call has its own list, so renderers drawing at once don't share their points
        ArrayList<Point2D> points = new ArrayList<>();

        for (int k = 0; k < categoryCount; k++) {
            ElementPoint point = (ElementPoint) elements.getMainElementViewAt(seriesIndex, k);

            if (startIndex < 0) {
                startIndex = k;
            }

            // A missing point ends the run: a run of two or more points is smoothed, a single
            // isolated point gets no line, and the next non-null category opens a new run.
            // Example: points at 0, 1, 2, a gap at 3 and points at 4, 5 give one spline over 0-2
            // and another over 4-5.
            if (point == null) {
                if (points.size() > 1) {
                    addSmoothElementLine(convertPointArray(points), seriesIndex, startIndex, lastIndex);
                }
                // restart the calculation of smoothing
                points.clear();
                startIndex = -1;
            } else {
                points.add(point.getPoint());
                lastIndex = k;
            }
        }


        // flush the last segment
        if (points.size() > 1) {
            addSmoothElementLine(convertPointArray(points), seriesIndex, startIndex, lastIndex);
        }
    }

    private void addGeneralLine(int i) {
        ChartFormat view = getRenderView();
        GroupOfElements elements = view.getElements();
        int categoryCount = view.getRenderData().getCategoryCountAt(i);
        // Radar charts run one extra step whose end index wraps to 0 through k % categoryCount,
        // closing the shape; with 4 categories the segments are 0-1, 1-2, 2-3 and 3-0. With no
        // categories the loop never runs, so the modulo is never taken by zero.
        int length = view.isRadarChart() ? categoryCount + 1 : categoryCount;
        for (int k = 1; k < length; k++) {
            ElementPoint start = (ElementPoint) elements.getMainElementViewAt(i, k - 1);
            ElementPoint end = (ElementPoint) elements.getMainElementViewAt(i, k % categoryCount);
            if (start == null || end == null)
                continue;
            // Each segment is stored on its end point, so the first category of an open line
            // carries none, and a missing point on either side leaves a gap.
            end.setLineShape(new Line2D.Float(start.getPoint(), end.getPoint()));
        }
    }

    /**
     * add smooth line line Element.
     * 
     * @param points
     *            points
     * @param seriesIndex
     *            seriesIndex
     * @param startIndex
     *            start index
     * @param endIndex
     *            end index
     */
    private void addSmoothElementLine(Point2D[] points, int seriesIndex, int startIndex, int endIndex) {
        // The lock keeps another thread from replacing the shared spline's points between
        // SetPoints and the reads below.
        synchronized (LineRenderer.class) {
            SP.SetPoints(points);

            GroupOfElements elements = getElements();
            int i = 0;
            // Runs once per point after the first of the run; both arguments of getInterpolation
            // receive the current i before the post-increment, so category startIndex + 1 + j gets
            // getInterpolation(j, j).
            for (int k = startIndex + 1; k <= endIndex; k++)
                ((ElementPoint) elements.getMainElementViewAt(seriesIndex, k)).setLineShape(SP.getInterpolation(i, i++));
        }
    }

    /**
     * Smooth Line Check.
     * 
     * @param seriesIndex
     *            series Index
     * @return Smooth Line Enable
     */
    private boolean isSmoothLineAt(int seriesIndex) {
        // The series-level option (category -1) wins; only when the series has none does the chart
        // group's data format decide, and with neither the line stays straight.
        DataFormatDoc format = getRenderView().getElementStyle(seriesIndex, -1);
        if (format.getDataSeriesOption() != null) {
            return format.getDataSeriesOption().isSeriesSmoothedLine();
        } else {
            format = ((ChartFormatDoc) getRenderView().getModel()).getChartGroupDataFormat();
            if (format != null && format.getDataSeriesOption() != null) {
                return format.getDataSeriesOption().isSeriesSmoothedLine();
            }
        }
        return false;
    }
    private Point2D[] convertPointArray(ArrayList<Point2D> arr) {
    	int len = arr.size();
    	// A new array, so clearing the list for the next run leaves the points handed to the
    	// spline unchanged.
    	Point2D[] points = new Point2D[len];
    	for (int i = 0; i < len; i++) {
    		points[i] = arr.get(i);
    	}
    	return points;
    }
}
