/*
 * Maps chart data to positions on screen in two stages. First, category, series and value numbers
 * become logical positions through each axis's scale manager. Second, convertPhysicalPoint turns
 * those logical positions into screen coordinates, either through the DrawingCube for 3D charts or
 * through the plot area size for 2D charts. Radar and surface charts each have their own 2D
 * mapping. The 3D or 2D choice is made again on each call from the axis group, so the drawing cube
 * created at construction must match that choice later.
 */
package com.tf.cvchart.view.ctrl.coordinates;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.geom.Point2D;

public class CoordinatesSystem {
    private AxisGroup m_groupView;

    private DrawingCube m_drawingCube;

    /**
     * Creates a new instance of Coordinates
     */
    public CoordinatesSystem(AxisGroup axisGroup) {
        // The cube exists only for 3D charts other than pie; for every other chart getDrawingCube
        // returns null, and only the 3D paths use it.
        m_groupView = axisGroup;
        if (is3DChart())
            m_drawingCube = new DrawingCube(m_groupView);

    }

    public DrawingCube getDrawingCube() {
        return m_drawingCube;
    }

    /**
     * The two flags say whether the category or series number is a raw index that still needs the
     * between-categories or minor-unit offset. In 2D the series number is passed on unchanged and
     * needCalcSeriesPoint is ignored.
     */
    public PlotPoint getLogicalPosition(double category, double series, double value, boolean needCalcCategoryPoint, boolean needCalcSeriesPoint) {

        if (is3DChart()) { // 3D Coordinates System
            // need to calc the logical position
            double categoryPos;
            double seriesPos;
            categoryPos = (needCalcCategoryPoint) ? calcCategorySeriesPoint(category) : category;
            seriesPos = (needCalcSeriesPoint) ? calcSeriesPoint(series) : series;

            return process3DPoint(categoryPos, seriesPos, value);
        } else { // 2D Coordinates System
            double categoryPos;
            categoryPos = (needCalcCategoryPoint) ? calcCategorySeriesPoint(category) : category;
            // need to calc the logical position
            return process2DPoint(categoryPos, series, value);
        }
    }

    /**
     * Axis가 Category, Value축이 2축이 아닌 경우 Logical Possition을 나눈다.
     */
    private double calcCategorySeriesPoint(double pos) {
        // Centres a point inside its category slot when the axis crosses between categories or a
        // data table is shown. For example, category 2 becomes 2.5; otherwise it stays 2.
        double offset = (getAxis((byte) 0).isAxisBetweenCategories() || isDataTableExist()) ? 0.5 : 0;
        return pos + offset;
    }


    /**
     * Axis가 Series축이 3축이 아닌 경우 Logical Possition을 나눈다.
     */
    private double calcSeriesPoint(double pos) {
        // Shifts the series by the series axis minor unit, so series 1 with a minor unit of 1
        // becomes 2. With no series axis the value is returned unchanged.
        Axis axis = getAxis((byte) 2);
        return (axis != null) ? pos + axis.getMinorUnit() : pos;
    }

	/** Data Table 존재여부 */
    private boolean isDataTableExist() {
		// The Context is taken to be the parent of the axis group's parent; any other parent type
		// throws ClassCastException.
		Context context = (Context) m_groupView.getParent().getParent();
        return context.isDataTableExist();
    }

    public PlotPoint getLogicalPosition(byte axisID, double pointPos) {
        return getLogicalPosition(getAxis(axisID), pointPos);
    }

    /**
     * 해당 Value 에대한 Logical vertex 값을 구한다.
     */
    public PlotPoint getLogicalPosition(Axis axis, double pointPos) {
        PlotPoint pos = null;
        // The scale is read from the visible axis that Axis.getVisibleAxis returns for the
        // requested axis, not from the axis passed in.
        Axis originAxis = Axis.getVisibleAxis(axis);

        double value = originAxis.getAxisScaleManager().getLogicalPosition(pointPos);

        // axis direction: 0 = x, 1 = y, 2 = z
        if (is3DChart()) {
            Vertex temp = null;
            // The axis direction picks which coordinate receives the scaled value; the other
            // coordinates stay 0.
            if (originAxis.getAxisDirection() == 0)
                temp = new Vertex(value, 0, 0);
            else if (originAxis.getAxisDirection() == 1)
                temp = new Vertex(0, value, 0);
            else if (originAxis.getAxisDirection() == 2)
                temp = new Vertex(0, 0, value);
            // In 3D the single-axis vertex is then scaled to the cube's dimensions by the drawing
            // cube.
            pos = getDrawingCube().to3DScale(temp);
        } else {
            // 2D Coordinates System
            if (originAxis.getAxisDirection() == 0)
                pos = new PlotPoint(value, 0);
            else if (originAxis.getAxisDirection() == 1)
                pos = new PlotPoint(0, value);
            else if (originAxis.getAxisDirection() == 2)
                pos = new Vertex(0, 0, value);
        }
        return pos;
    }

    public Point2D convertPhysicalPoint(PlotPoint vertex) {
        Point2D retPoint = null;
        if (is3DChart()) {
            retPoint = convertPhysicalPoint3D(vertex);
        } else {
            retPoint = convertPhysicalPoint2D(vertex);
        }

        return retPoint;
    }

    private Point2D convertPhysicalPoint2D(PlotPoint logicalPoint) {
        PlotArea plotArea = m_groupView.getPlotArea();
        Point2D physicalPoint = new Point2D.Double();

        int width = plotArea.getWidth();
        int height = plotArea.getHeight();

        if (logicalPoint != null) {
            // For radar charts, y measures value from the centre. The distance is height/2*(1-y),
            // and the angle is 360/categoryCount*(x-1), so with 4 categories x=2 gives 90 degrees.
            // The rotated point is then offset by the value axis position.
            if (m_groupView.isRadarChart()) { // logicalPoint.x is a index (on
                // category axis) and logicalPoint.y is
                // a
                // value (on value axis)
                Axis valueAxis = m_groupView.getGroupOfAxis().getVerticalAxis();
                double plotHeight = height / 2 * (1 - logicalPoint.y);
                double rotationAngle = 360.0 / m_groupView.getGroupCategoryCount() * (logicalPoint.x - 1);
                physicalPoint.setLocation(0, plotHeight);
                physicalPoint = CVChartMathUtils.rotate(rotationAngle, physicalPoint, height / 2);
                physicalPoint.setLocation(valueAxis.getX() + physicalPoint.getX(), valueAxis.getY() + physicalPoint.getY());
            } else if (m_groupView.isSurfaceChart()) {
                Axis cateAxis = m_groupView.getAxis((byte) 0);
                Axis seriesAxis = m_groupView.getAxis((byte) 2);
                double seriesPlotHeight = seriesAxis.getHeight();
                // For surface charts, x scales the category axis width, and y comes from z against
                // the series axis height. A point that is not a Vertex lands at the full height.
                double x = cateAxis.getWidth() * logicalPoint.x;
                double y = (logicalPoint instanceof Vertex) ? seriesPlotHeight * (1 - ((Vertex) logicalPoint).z) : seriesPlotHeight;
                physicalPoint.setLocation(x, y);
            } else {
                // y is flipped because screen y grows downward: y=0.25 on a height of 400 gives
                // 300.
                physicalPoint.setLocation(width * logicalPoint.x, height * (1 - logicalPoint.y));
            }
        }
        return physicalPoint;
    }

    private Point2D convertPhysicalPoint3D(PlotPoint logicalVertex) {
        Vertex vertex = (Vertex) logicalVertex;
        return getDrawingCube().getScreenPoint(vertex);
    }

    private PlotPoint process2DPoint(double category, double series, double value) {
        // A Vertex is returned even in 2D so the surface branch below can set z.
        Vertex retPoint = new Vertex();
        PlotPoint categoryPoint;
        // Radar categories stay raw indexes, which convertPhysicalPoint2D turns into angles,
        // rather than being scaled by the category axis.
        if (m_groupView.isRadarChart())
            categoryPoint = new PlotPoint(category, 0);
        else
            categoryPoint = getLogicalPosition((byte) 0, category);

        PlotPoint valuePoint = getLogicalPosition((byte) 1, value);

        // the return for any orientation
        if (isXAxisVertical()) {
            retPoint.x = valuePoint.x;
            retPoint.y = categoryPoint.y;
        } else {
            retPoint.x = categoryPoint.x;
            retPoint.y = valuePoint.y;
        }

        if (m_groupView.isSurfaceChart()) {
            // The cast holds because a direction-2 axis yields a Vertex in getLogicalPosition.
            retPoint.z = ((Vertex) getLogicalPosition((byte) 2, series)).z;
        }
        return retPoint;
    }

    private Vertex process3DPoint(double category, double series, double value) {
        Vertex retPoint = new Vertex();

        if (isXAxisVertical()) { // for any orientation
            retPoint.x = getLogicalPosition((byte) 1, value).getX();
            retPoint.y = getLogicalPosition((byte) 0, category).getY();
        } else {
            retPoint.x = getLogicalPosition((byte) 0, category).getX();
            retPoint.y = getLogicalPosition((byte) 1, value).getY();
        }
        if (getAxis((byte) 2) != null) {
            // for any orientation
            retPoint.z = -((Vertex) getLogicalPosition((byte) 2, series)).getZ();
        } else {
			/* 
			 * Axis가 없는 경우 중간점에(-0.5) 위치하게 된다.
			 * */
            if (series == 9999)
                retPoint.z = -1 * getDrawingCube().to3DScale(new Vertex(0, 0, 1)).getZ();
            else if (series == -9999)
                retPoint.z = -1 * getDrawingCube().to3DScale(new Vertex(0, 0, 0)).getZ();
            else
                retPoint.z = -0.5 * getDrawingCube().getDimension().getDepth();
        }
        return retPoint;
    }

    private boolean is3DChart() {
        // 3D pie charts return false here and so take the 2D paths.
        return m_groupView.is3DChartExceptPie();
    }

    private boolean isXAxisVertical() {
        Axis xAxis = getAxis((byte) 0);
        // The category axis is the one with id 0; direction 1 means it runs vertically.
        return xAxis.getAxisDirection() == 1;
    }

    private Axis getAxis(byte axisId) {
        return m_groupView.getAxis(axisId);
    }
}
