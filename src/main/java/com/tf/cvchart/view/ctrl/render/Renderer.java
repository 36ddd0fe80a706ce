package com.tf.cvchart.view.ctrl.render;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.CubeDimension;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.ChartAxisUtils;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

import java.awt.geom.Point2D;
import java.lang.reflect.Array;

/**
 * Base class of the chart renderers.
 */
public abstract class Renderer {
    /**
     * Null when the render view has no axes. Width and depth start normalized per category and
     * stay so until adjustElementDimensionFor3D scales them to the drawing cube.
     */
    protected ElementDimension elementDimension;

    /**
     * Indexed [series][category]. An entry stays null for a null series and for a point whose x is
     * missing or outside the category axis range.
     */
    protected PlotPoint[][] m_logicalPoints;
    /**
     * Allocated only for stacked render views, so getFloorLogicalPoint returns null for other
     * views.
     */
    protected PlotPoint[][] m_floorPoints;

    protected GroupOfElements m_elements;

    /**
     * Constructor.
     * 
     * @param elements the group of elements to render.
     */
    public Renderer(GroupOfElements elements) {
        m_elements = elements;
    }

    /**
     * Must run before initLogicalPoints, which reads elementDimension and, for 3D, rescales it.
     */
    public void initRenderer() {
        // initialize element's width and depth.
        initElementDimension();
    }

    public void initLogicalPoints() {
        // Scales the normalized width and depth before any point is computed, because
        // moveElementOffset shifts points by the scaled values.
        if(getRenderView().hasAxes() && getRenderView().is3DChart()) adjustElementDimensionFor3D();

        // initialize the point arrays.
        initLogicalPointsArray();

        // calculate the logical points.
        calcLogicalPoints();
    }

    public abstract void makeElements();

    public void sortElements() {
    }

    /**
     * Return true if this grouping's Value-Axis is logarithmic scale.
     * 
     * @return boolean true if this grouping's Value-Axis is logarithmic scale.
     */
    protected boolean isValueAxisLogScale() {
        Axis axis = getGroupView().getAxis((byte) 1);
        return axis != null && axis.isLogScaleUsed();
    }

    protected void calcLogicalPoints() {
        if(!getRenderView().hasAxes()) return;
        
        CoordinatesSystem coordSys = getGroupView().getCoordinatesSystem();
        RenderData Series = getRenderView().getRenderData();

        Axis axis = getGroupView().getAxis((byte) 0);
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();
        boolean isXY = getRenderView().isXYChart();
        boolean isDateAsis = axis != null && axis.isDateAxis();
        boolean isRaderChart = getRenderView().isRadarChart();
        boolean isSurfaceChart = getRenderView().isSurfaceChart();
        boolean is1904Date = getGroupView().getRootView().is1904Date();

        // A null series is skipped, so its row keeps the null entries from initLogicalPointsArray.
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            if (!Series.isNullSeriesData(seriesIndex)) {
                for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
                    Double x = Series.get((byte) 1, seriesIndex, categoryIndex);
                    Double y = Series.get((byte) 0, seriesIndex, categoryIndex);
                    // On a date axis the serial number becomes its offset in base units, and a
                    // failed conversion yields 0. Outside XY and date axes a missing x becomes the
                    // 1-based category position, so category index 2 plots at 3. An XY point with
                    // no x ends up null.
                    if (isDateAsis && x != null) {
                        x = new Double(calcOffsetNumber(x, axis, is1904Date));
                    } else if (!isXY && !isDateAsis && x == null) {
                        // if added data is null, we need to guess x base on it's index.
                        x = new Double(categoryIndex + 1);
                    }

                    calcLogicalPoint(coordSys, x, y, isRaderChart, isSurfaceChart, seriesIndex, categoryIndex);
                }
            }
        }
    }

    /**
     * Calculate offset number.
     * 
     * @param x the serial number.
     * @param axis the axis.
     * @param is1904Date true if the 1904 date system is used.
     * @return offset number, otherwise return 0.
     */
    private int calcOffsetNumber(Double x, Axis axis, boolean is1904Date) {
        // Returned when x is null or the conversion throws. The failure is only traced, never
        // rethrown.
        int offsetNum = 0;
        if (x != null) {
            try {
                offsetNum = ChartAxisUtils.getOffsetNumberFromSerialNumber(x, axis.getUnitsOfBase(), is1904Date);
            } catch (SerialNumberConversionException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }

        return offsetNum;
    }

    private void calcLogicalPoint(CoordinatesSystem coordSys, Double x, Double y, boolean isRaderChart, boolean isSurfaceChart, int seriesIndex, int categoryIndex) {
        // A missing y plots at the value axis minimum for radar charts and at 0 for all others.
        double renderY = isRaderChart ? ( y==null ? getGroupView().getAxis((byte) 1).getMin() : y ) : ( y==null ? 0d : y );
        if (x != null && !isOutOfAxisRange((byte) 0, x)) {
            // The series coordinate is 1-based, so series index 0 sits at position 1.
            m_logicalPoints[seriesIndex][categoryIndex] = coordSys.getLogicalPosition(x, seriesIndex + 1, renderY, !isRaderChart, !isSurfaceChart);
            // shift the point to the element's position in the category (bar) and in depth (3D).
            moveElementOffset(m_logicalPoints[seriesIndex][categoryIndex], seriesIndex);

            // stacked charts need floor points too.
            if (m_floorPoints != null) {
                Double z = getRenderView().getRenderData().getFloorValue(seriesIndex, categoryIndex);
                // A missing floor value stacks from 0.
                m_floorPoints[seriesIndex][categoryIndex] = coordSys.getLogicalPosition(x, seriesIndex + 1, (z == null ? 0d : z), !isRaderChart, true);
                moveElementOffset(m_floorPoints[seriesIndex][categoryIndex], seriesIndex);
            }
        } else {
            // The floor entry is not written, so after initLogicalPointsArray it stays null.
            m_logicalPoints[seriesIndex][categoryIndex] = null;
        }
    }

    /**
     * On a log scale the value is compared as log10, because the axis min and max are exponents;
     * getLogicalCategoryBaseLine raises the cross value back with 10^x. Values equal to min or max
     * count as in range.
     */
    private boolean isOutOfAxisRange(byte id, double data) {
        Axis axis = getGroupView().getAxis(id);
        if (axis.isLogScaleUsed()) {
            data = CVDocChartMathUtils.log10(data);
        }

        return axis.getMin() > data || axis.getMax() < data;
    }

    private void initLogicalPointsArray() {
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();

        // Reallocated on every initLogicalPoints call, so no point from an earlier layout
        // survives.
        m_logicalPoints = (PlotPoint[][]) Array.newInstance(PlotPoint.class, new int[] { seriesCount, categoryCount });

        if(getRenderView().isStacked()) {
            m_floorPoints = (PlotPoint[][]) Array.newInstance(PlotPoint.class, new int[] { seriesCount, categoryCount });
        }
    }

    private void initElementDimension() {
        // Without axes nothing is created and elementDimension stays null.
        if(getRenderView().hasAxes()) {
            elementDimension = new ElementDimension();

            // 1. initialize line's width, depth.
            // in logical scale.
            elementDimension.setElementWidth(calcElementWidth());
            elementDimension.setElementDepth(calcElementDepth());
        }
    }

    /*
     * calculate element's widths.
     */
    private double calcElementWidth() {
        ChartFormat chartGroup = getRenderView();
        Axis categoryAxis = getGroupView().getAxis((byte) 0);

        // Width of one element as a fraction of the category span. Example: a category axis from 0
        // to 4 gives factor 4. A bar chart with 3 series, overlap 0 and gap 150 then gives 1 / (0
        // + 1.5*4 + 3*4) = 1/18. A non-bar chart gets 1/4.
        double length = 1;

        int seriesCount = getSeriesCount();

        // in bar chart we should consider gap(element and category), overlapWidth(element and element).
        int factor = calcCategoryFactor(categoryAxis);
        if (chartGroup.isBarChart()) {
            BarRec bar = (BarRec) getChartFormatDoc().getChartTypeRec();
            short overlap = bar.getOverlap();
            short gap = bar.getGap();

            if (chartGroup.isBarChart() && chartGroup.is3DChart()) {
                // in 3D bar charts the overlap is fixed:
                // -100% for stacked or cubic charts, otherwise 0%.
                overlap = (short) (chartGroup.isStacked() || chartGroup.isCubicChart() ? -100 : 0);
            }

            double overlapRatio = overlap / 100.0;
            double gapRatio = gap / 100.0;

            // A negative overlap shrinks the denominator. With overlap -100, 3 series, factor 4
            // and gap 150 it is -8 + 6 + 12 = 10, so each element is 1/10 wide.
            length /= (factor * (overlapRatio * (seriesCount - 1))) + (gapRatio * factor + seriesCount * factor);
        } else {
            // other charts don't have gap or overlap values.
            length /= factor;
        }

        return length;
    }

    private int calcCategoryFactor(Axis categoryAxis) {
        // Whole category units on the axis, rounded. A zero span makes calcElementWidth divide by
        // 0.
        return (int) Math.round(Math.abs(categoryAxis.getMin() - categoryAxis.getMax()));
    }

    private double calcElementDepth() {
        // The depth is negative for 3D charts and 0 otherwise. Example: a 3D gap of 150 with 2
        // series and a series axis gives -(1 / (2*1.5 + 2)) = -0.2. Without a series axis it gives
        // -(1 / 2.5) = -0.4.
        double length = 0;

        // if 3D chart, also You need depth value.
        if (getRenderView().is3DChart()) {
            Axis seriesAxis = getGroupView().getAxis((byte) 2);
            double gapRatio = Math.abs(getChartFormatDoc().get3DOption().getGap() / 100.0);
            int seriesCount = getSeriesCount();

            length = -(seriesAxis != null ? (1 / (seriesCount * gapRatio + seriesCount)) : (1 / (1 * gapRatio + 1)));
        }

        return length;
    }

    private void adjustElementDimensionFor3D() {
        // Multiplies the current values, so they must still be normalized; a second call would
        // scale them twice. Horizontal bars use the cube height because their categories run
        // vertically.
        CubeDimension dim = getCoordinatesSystem().getDrawingCube().getDimension();

        double noramlizedWidth = elementDimension.getElementWidth();
        double normalizedDepth = elementDimension.getElementDepth();

        double lineWidth = noramlizedWidth * (getRenderView().isHorizontalBar() ? dim.getHeight() : dim.getWidth());
        double lineDepth = normalizedDepth * dim.getDepth();

        elementDimension.setElementWidth(lineWidth);
        elementDimension.setElementDepth(lineDepth);
    }

    private void moveElementOffset(PlotPoint point, double seriesIndex) {
        if (getRenderView().isBarChart()) {
            // Category axis direction 1 shifts Y instead of X, so the bar offset follows the
            // category direction.
            boolean isXY = getGroupView().getAxis((byte) 0).getAxisDirection() == 1;

            if (isXY) {
                point.setY(getElementCategoryOffset(point.getY(), seriesIndex));
            } else {
                point.setX(getElementCategoryOffset(point.getX(), seriesIndex));
            }
        }

        if (getRenderView().is3DChart()) {
            // The cast requires the 3D coordinate system to return Vertex points.
            Vertex vertex = (Vertex) point;
            vertex.setZ(getElementDepthOffset(vertex.getZ()));
        }
    }

    /*
     * for bar element's start position.
     */
    private double getElementCategoryOffset(double origin, double seriesIdx) {
        ChartFormat chartGroup = getRenderView();
        Axis categoryAxis = getGroupView().getAxis((byte) 0);

        BarRec bar = (BarRec) getChartFormatDoc().getChartTypeRec();

        short overlap = bar.getOverlap();
        if (chartGroup.is3DChart()) {
            // in 3D bar charts the overlap is fixed:
            // -100% for stacked or cubic charts, otherwise 0%.
            overlap = (short) (chartGroup.isStacked() || chartGroup.isCubicChart() ? -100 : 0);
        }

        double short_overlap = overlap / 100.0;
        int seriesCount = getSeriesCount();

        double width = elementDimension.getElementWidth();
        // Span of all bars in one category. Example: width 0.1, 3 series and overlap 0 give 0.3,
        // and at origin 2 series 0, 1 and 2 start at 1.85, 1.95 and 2.05. With overlap -100 the
        // step is 0, so every series starts at origin - width/2 and stacked bars share one slot.
        double consumedWidth = ((seriesCount - 1) * (short_overlap * width) + (seriesCount * width));

        // do the calculation offset.
        double offset = 0;

        // at first, center-align x axis.
        // and then set it to element's left-position.
        if (categoryAxis.isReversePlotOrder()) {
            offset = consumedWidth / 2d + origin - (width + (short_overlap * width)) * seriesIdx;
        } else {
            offset = (origin - consumedWidth / 2d) + (width + (short_overlap * width)) * seriesIdx;
        }

        // Reversed order mirrors the slots: series 0 gets 2.15 - 0.1 = 2.05, where series 2 starts
        // in normal order. Subtracting width turns the computed right edge into a left edge.
        return (categoryAxis.isReversePlotOrder() ? offset - width : offset);
    }

    private double getElementDepthOffset(double origin) {
        // Depth is negative, so this adds half its magnitude and centres the element; a depth of
        // -0.2 adds 0.1.
        return origin - elementDimension.getElementDepth() / 2d;
    }

    public PlotPoint getLogicalPoint(int seriesIndex, int categoryIndex) {
        return m_logicalPoints[seriesIndex][categoryIndex];
    }

    public PlotPoint getFloorLogicalPoint(int seriesIndex, int categoryIndex) {
        return m_floorPoints != null ? m_floorPoints[seriesIndex][categoryIndex] : null;
    }

    public double getElementLogicalWidth() {
        return elementDimension.getElementWidth();
    }

    public double getElementLogicalDepth() {
        return elementDimension.getElementDepth();
    }

    // /////////////////////////////////////////////////////////////
    // / Common
    // ///////////////////////////////////////////////////////////
    protected ChartFormatDoc getChartFormatDoc() {
        return (ChartFormatDoc) getRenderView().getModel();
    }

    /*
     * return category count.
     */
    protected int getCategoryCount() {
        return getRenderView().getRenderCategoryCount();
    }

    protected int getSeriesCount() {
        return getRenderView().getRenderSeriesCount();
    }

    protected ChartFormat getRenderView() {
        return (ChartFormat) m_elements.getParent();
    }

    protected AxisGroup getGroupView() {
        // The axis group sits two parent levels above the render view.
        return (AxisGroup) getRenderView().getParent().getParent();
    }
    
    protected CoordinatesSystem getCoordinatesSystem() {
        return getGroupView().getCoordinatesSystem();
    }

    /**
     * Return the logical position of base line.
     * The base line is at the cross value of the value axis.
     * 
     * @return the logical position of category bottom line.
     */
    protected PlotPoint getLogicalCategoryBaseLine() {
        double crossValue = getGroupView().getAxis((byte) 1).getCrossValue();

        // if value axis is logarithmic scale, 10^x is base line.
        if (getGroupView().getAxis((byte) 1).isLogScaleUsed()) {
            crossValue = Math.pow(10, crossValue);
        }

        return getCoordinatesSystem().getLogicalPosition((byte) 1, crossValue);
    }

    /**
     * Return the logical position of category bottom line at zero axis position.
     * 
     * @return the logical position of category bottom line at zero axis position.
     */
    protected PlotPoint getLogicalCategoryBaseLineAtZero() {
        return getCoordinatesSystem().getLogicalPosition((byte) 1, 0.0);
    }

    /**
     * Return the physical position of category bottom line.
     * 
     * @return the physical position of category bottom line.
     */
    protected Point2D getPhysicalCategoryBaseLine() {
        return getCoordinatesSystem().convertPhysicalPoint(getLogicalCategoryBaseLine());
    }

    /**
     * Return the physical position of category bottom line at zero axis position.
     * 
     * @return the physical position of category bottom line at zero axis position.
     */
    protected Point2D getPhysicalCategoryBaseLineAtZero() {
        return getCoordinatesSystem().convertPhysicalPoint(getLogicalCategoryBaseLineAtZero());
    }

    public GroupOfElements getElements() {
        return m_elements;
    }

    protected short getGroupDistance() {
        DataFormatDoc groupDataFormat = getChartFormatDoc().getChartGroupDataFormat();
        if (groupDataFormat != null && groupDataFormat.getDataPieFormat() != null) {
            // Uses the larger of the group-wide slice position and the largest per-point one.
            return (short) Math.max(groupDataFormat.getDataPieFormat().getRelativeSlicePosition(), getMaxPieDistance());
        } else {
            return getMaxPieDistance();
        }
    }

    protected short getMaxPieDistance() {
        RenderData renderData = getRenderView().getRenderData();
        // Stays 0 when no point has a pie format. Null series are skipped.
        short dist = 0;

        // maximum pie distance.
        for (int i = 0; i < renderData.getSeriesCount(); i++) {
            for (int j = 0; !renderData.isNullSeriesData(i) && j < renderData.getCategoryCountAt(i); j++) {
                DataFormatDoc dataFormat = getRenderView().getElementStyle(i, j);
                if (dataFormat != null && dataFormat.getDataPieFormat() != null
                        && (dist < dataFormat.getDataPieFormat().getRelativeSlicePosition())) {
                    dist = dataFormat.getDataPieFormat().getRelativeSlicePosition();
                }
            }
        }

        return dist;
    }

    protected boolean isCategoryAxisReversed() {
        // A chart without a category axis counts as not reversed and not crossing between
        // categories.
        return getGroupView().getAxis((byte) 0) == null ? false 
                : getGroupView().getAxis((byte) 0).isReversePlotOrder();
    }

    protected boolean isCategoryAxisCrossBetweenCategories() {
        return getGroupView().getAxis((byte) 0) == null ? false 
                : getGroupView().getAxis((byte) 0).isAxisBetweenCategories();
    }

    protected boolean isSeriesAxisRevered() {
        // A chart without a series axis counts as not reversed.
        return getGroupView().getAxis((byte) 2) == null ? false 
                : getGroupView().getAxis((byte) 2).isReversePlotOrder();
    }
}
