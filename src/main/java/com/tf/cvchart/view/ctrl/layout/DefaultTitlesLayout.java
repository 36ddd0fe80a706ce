package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.Groups;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.TextFrame;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvcalc.base.format.CellFont;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Finds the sizes and coordinates of the Chart Title and the Axis Titles.
 * 
 */
public class DefaultTitlesLayout extends AbstractSubPartyLayout {

    /**
     * Constructs an object to find the sizes and locations of the chart and
     * axis titles.
     * 
     * @param layouter the ChartLayouter, user of this object.
     */
    public DefaultTitlesLayout(ChartLayouter layouter) {
        super(layouter);
    }

    /**
     * Calculates the locations of the chart title and the axis titles.
     * 
     * @param chart the Chart
     */
    public void adjustLayout(Chart chart) {
        // Positions read the widths and heights that doLayout stores, so doLayout must run on the
        // same chart first.
        calcPositionChartTitle(chart);
        calcPositionAxisTitle(chart);
    }

    /**
     * Calculates the sizes of the chart title and the axis titles.
     * 
     * @param chart the target chart
     */
    public void doLayout(Chart chart) {
        calcChartTitle(chart);
        calcSizeAxisTitles(chart);
    }


    /**
     * Calculates the chart title size
     * 
     * @param chart the Chart
     */
    private void calcChartTitle(Chart chart) {
        if(chart.getChartTitle() != null) {
            // Titles wrap to at most the chart width minus two paddings and half the chart height
            // minus one padding.
            calcSizeTextFrameView(chart.getChartTitle(), MaxBounds.getMaxChartTitleBounds(chart));
        }
    }

    /**
     * Sizes the axis titles of every axis group.
     * 
     * @param chart the Chart
     */
    private void calcSizeAxisTitles(Chart chart) {
        Groups groups = chart.getContext().getGroups();

        int axisGroupCount = groups.getChildCount();

        for(int i = 0; i < axisGroupCount; ++i) {
            AxisGroup axisGroup = (AxisGroup)groups.getChild(i);

            // Runs before the bounds lookups below, which choose a tall or wide box from the axis
            // direction.
            axisGroup.getGroupOfAxis().calcAxesPlacementDirection();

            if(isAxisTitleShowing(chart, axisGroup, (byte) 0)) {
                calcSizeTextFrameView(axisGroup.getAxisTitle((byte) 0),
                                      MaxBounds.getMaxAxisTitleBounds(chart, axisGroup.getAxis((byte) 0)));
            }
            if(isAxisTitleShowing(chart, axisGroup, (byte) 1)) {
                calcSizeTextFrameView(axisGroup.getAxisTitle((byte) 1),
                                      MaxBounds.getMaxAxisTitleBounds(chart, axisGroup.getAxis((byte) 1)));
            }
            if(isAxisTitleShowing(chart, axisGroup, (byte) 2)) {
                calcSizeTextFrameView(axisGroup.getAxisTitle((byte) 2),
                                      MaxBounds.getMaxAxisTitleBounds(chart, axisGroup.getAxis((byte) 2)));
            }
        }
    }

    /**
     * Checks to see if the axis title is showing.
     * 
     * @param chart The Chart
     * @param axisGroup The AxisGroup
     * @param dataAxis The data axis
     */
    private boolean isAxisTitleShowing(Chart chart, AxisGroup axisGroup, byte dataAxis) {
        // True only when the group has both the axis and its title; a missing axis hides its title
        // even if a title object exists.
        return axisGroup.getAxis(dataAxis) == null || axisGroup.getAxisTitle(dataAxis) == null ? false : axisGroup
            .getAxisTitle(dataAxis) != null;
    }

    /**
     * Sizes a text frame to fit its text, wrapped to the max bounds.
     * 
     * @param textFrame the TextFrame model.
     * @param maxBounds the max bounds.
     */
    protected void calcSizeTextFrameView(TextFrame textFrame, Rectangle maxBounds) {
        RootView rootView = textFrame.getRootView();

        Rectangle bounds = getTextBounds(textFrame, textFrame.getFontIndex(), textFrame
            .getText());
        int padding = getPadding(3.0);

        // Padding is added on both sides, e.g. 100x20 text with padding 4 becomes 108x28.
        bounds.width = bounds.width + 2 * padding;
        bounds.height = bounds.height + 2 * padding;

        ChartGraphics<?> cg = rootView.getChartGraphics();

        // Superscript text needs extra room above the line.
        CellFont cellFont = (CellFont)rootView.getCellFontMgr().get(textFrame.getFontIndex());
        boolean isSup = cellFont.isSuper();
        // Superscript adds the font's full ascent to the height; other text adds nothing.
        float vertMoreOffset = isSup ? cg.getFontMetrics(textFrame.getFontIndex())
            .getAscent() : 0;
        bounds.height = (int)(vertMoreOffset + bounds.height);

        // Wrapping happens after padding and the superscript offset, so both count against the max
        // bounds.
        wrapWidth(bounds, maxBounds);

        textFrame.setBounds(bounds);
    }

    /**
     * Sets the location of the chart title.
     * 
     * @param chart the Chart
     */
    protected void calcPositionChartTitle(Chart chart) {
        TextFrame chartTitle = chart.getChartTitle();

        if(chartTitle != null) {
            if(isTextAutoPosition(chartTitle)) {
                // Centred horizontally, e.g. chart width 400 and title width 120 give x = 140; y
                // is a fixed top padding plus one.
                chartTitle.setLocation((chart.getWidth() - chartTitle.getWidth()) / 2,
                                          getPadding(12.0, true) + 1);
            } else {
                calcCustomTextPosition(chartTitle, chart);
            }
        }
    }

    /**
     * Sets the locations of the axis titles, taking the height of the data
     * table into account if there is one.
     */
    protected void calcPositionAxisTitle(Chart chart) {
        Groups groups = chart.getContext().getGroups();
        int axisGroupCount = groups.getChildCount();
        int dataTableHeight = 0;

        if(chart.getContext().isDataTableExist()) {
            dataTableHeight = chart.getContext().getDataTableView().getHeight();
        }

        for(int i = 0; i < axisGroupCount; ++i) {
            boolean is3D = false;

            AxisGroup axisGroup = (AxisGroup)groups.getChild(i);
            is3D = axisGroup.is3DChartExceptPie();

            // Perspective 3D groups place their titles without the data table offset.
            if(axisGroup.is3DChartPerspective()) {
                dataTableHeight = 0;
            }

            if(isAxisTitleShowing(chart, axisGroup, (byte) 0)) {
                setAxisTitlePosition(chart,
                                     axisGroup.getAxis((byte) 0),
                                     axisGroup.getAxisTitle((byte) 0),
                                     axisGroup.getAxis((byte) 0).getAxisPlacement(),
                                     dataTableHeight,
                                     is3D);
            }
            if(isAxisTitleShowing(chart, axisGroup, (byte) 1)) {
                setAxisTitlePosition(chart,
                                     axisGroup.getAxis((byte) 1),
                                     axisGroup.getAxisTitle((byte) 1),
                                     axisGroup.getAxis((byte) 1).getAxisPlacement(),
                                     dataTableHeight,
                                     is3D);
            }
            if(isAxisTitleShowing(chart, axisGroup, (byte) 2)) {
                setAxisTitlePosition(chart,
                                     axisGroup.getAxis((byte) 2),
                                     axisGroup.getAxisTitle((byte) 2),
                                     axisGroup.getAxis((byte) 2).getAxisPlacement(),
                                     dataTableHeight,
                                     is3D);
            }
        }
    }

    /**
     * Sets the location of axis title.
     * 
     * @param chart the Chart.
     * @param axis the Axis.
     * @param axisTitle the Axis Title.
     * @param placement the placement.
     * @param tableHeight the height of data table.
     * @param is3D whether the chart is a 3D chart other than pie.
     */
    protected void setAxisTitlePosition(Chart chart, Axis axis, TextFrame axisTitle, byte placement,
            int tableHeight, boolean is3D) {
        // The title's parent must be its AxisGroup; any other parent fails this cast.
        AxisGroup axisGroup = (AxisGroup)axisTitle.getParent();

        if(isTextAutoPosition(axisTitle)) {
            if(is3D) {
                setAxisTitlePositionFor3D(axisGroup, axisTitle, axis, tableHeight);
            } else {
                setAxisTitlePositionFor2D(axisGroup, axisTitle, placement, tableHeight);
            }
        } else {
            calcCustomTextPosition(axisTitle, chart);
        }
    }

    /**
     * Sets the location of an axis title of a 2D chart relative to the plot area.
     * 
     * @param axisGroup the AxisGroup.
     * @param axisTitle the Axis Title.
     * @param placement the placement.
     * @param tableHeight the height of data table.
     */
    protected void setAxisTitlePositionFor2D(AxisGroup axisGroup, TextFrame axisTitle,
            byte placement, int tableHeight) {
        PlotArea plotArea = axisGroup.getPlotArea();
        int plotAreaX = plotArea.getX();
        int plotAreaY = plotArea.getY();
        int plotAreaWidth = plotArea.getWidth();
        int plotAreaHeight = plotArea.getHeight();

        // Centre of the plot area, e.g. x 50 and width 300 give 200; subtracting half the title
        // width below centres the title on it.
        int tempX = plotAreaWidth / 2 + plotAreaX;
        int tempY = plotAreaHeight / 2 + plotAreaY;

        int w = axisTitle.getWidth();
        int h = axisTitle.getHeight();

        tempX -= w / 2;
        tempY -= h / 2;

        // If the axis placement is changed, get real placement.
        placement = getAdjustedTitlePlacement(axisGroup, placement);

        switch(placement) {
            case 0:
                // Surface charts centre the title vertically on the plot area's bottom edge
                // instead of its middle.
                if(axisGroup.isSurfaceChart()) {
                    axisTitle.setLocation(plotAreaX + (-getPadding(0.0) - w),
                                          plotAreaHeight - h / 2
                                                  + plotAreaY);
                } else {
                    // A negative x puts the title left of the group's origin, so locations here
                    // are relative to the axis group.
                    axisTitle.setLocation(-getPadding(0.0) - w, tempY);
                }
                break;
            case 1:
                // Below the group, pushed further down by the data table height.
                axisTitle.setLocation(tempX, axisGroup.getHeight()
                        + getPadding(0.0) + tableHeight);
                break;
            case 2:
                axisTitle.setLocation(axisGroup.getWidth() + getPadding(0.0),
                                      tempY);
                break;
            case 3:
                axisTitle.setLocation(tempX, -getPadding(0.0) - h);
                break;
            case 4:
                axisTitle.setLocation(axisGroup.getWidth() + getPadding(0.0),
                                      tempY);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the location of an axis title of a 3D chart relative to the drawing cube.
     * 
     * @param axisGroup the AxisGroup.
     * @param axisTitle the Axis Title.
     * @param axis the Axis.
     * @param tableHeight the height of data table.
     */
    protected void setAxisTitlePositionFor3D(AxisGroup axisGroup, TextFrame axisTitle, Axis axis,
            int tableHeight) {
        Axis xAxis, yAxis;

        Context context = (Context)axisGroup.getParent().getParent();
        CoordinatesSystem cs = axisGroup.getCoordinatesSystem();
        final DrawingCube dc = cs.getDrawingCube();
        // Midpoint of the title's own axis, e.g. min 0 and range 100 give 50.
        final double z = axis.getMin() + axis.getAxisRange() / 2;
        boolean isLabelsShowing = axis.getTickLabelsView().isShowingLabel();
        final int padding = getPadding(15.0);

        PlotPoint point = null;

        // The midpoint goes in the coordinate slot of the title's axis: first for type 0, third
        // for type 1, second otherwise.
        if(axis.getAxisType() == 0) {
            xAxis = axisGroup.getAxis((byte) 2);
            yAxis = axisGroup.getAxis((byte) 1);

            double tgv = getAxisValue(xAxis, dc.getTickHorizontalPos());
            double tgu = yAxis.isReversePlotOrder() ? yAxis.getMax() : yAxis.getMin();

            if(yAxis.isLogScaleUsed()) {
                // Converts the cross axis end back from its exponent before mapping, e.g. 2
                // becomes 100.
                tgu = Math.pow(10, tgu);
            }

            point = cs.getLogicalPosition(z, tgv, tgu, false, false);

        } else if(axis.getAxisType() == 1) {
            xAxis = axisGroup.getAxis((byte) 0);
            yAxis = axisGroup.getAxis((byte) 2);

            boolean tickVerticalPos[] = dc.getTickVerticalPos();

            double u = getAxisValue(xAxis, tickVerticalPos[0]);
            double v = getAxisValue(yAxis, tickVerticalPos[1]);

            point = cs.getLogicalPosition(u, v, z, false, false);
        } else {
            xAxis = axisGroup.getAxis((byte) 0);
            yAxis = axisGroup.getAxis((byte) 1);

            double u = getAxisValue(xAxis, dc.getTickSeriesPos());
            double v = yAxis.isReversePlotOrder() ? yAxis.getMax() : yAxis.getMin();

            if(yAxis.isLogScaleUsed()) {
                v = Math.pow(10, v);
            }

            point = cs.getLogicalPosition(u, z, v, false, false);
        }

        int labelHeight = 0, labelWidth = 0;
        // Label size only shifts the title when tick labels are shown.
        if(isLabelsShowing) {
            labelHeight = axis.getTickLabelsView().getLabelHeight();
            labelWidth = axis.getTickLabelsView().getLabelWidth();
        }

        Point2D physicalPoint = cs.convertPhysicalPoint(point);

        double x = physicalPoint.getX();
        double y = physicalPoint.getY();
        int textFrameWidth = axisTitle.getWidth();
        int textFrameHeight = axisTitle.getHeight();

        // The drawing cube's ratios set how far, and in which direction, the title moves from the
        // axis point for each placement group.
        switch(axis.getAxisPlacement()) {
            case 0:
            case 2: {
                final double labelWidthRatio = dc.getLeftTitleLabelWidthRatio();
                final double labelHeightRatio = dc.getLeftTitleLabelHegithRatio();

                final double ratioX = dc.getLeftTitleXRatio();
                final double ratioY = dc.getLeftTitleYRatio();
                y += (textFrameHeight * ratioY) + (labelHeight * labelHeightRatio);
                x += ((textFrameWidth + padding) * ratioX) + (labelWidthRatio * labelWidth);
                break;
            }
            case 1:
            case 3: {
                final double labelWidthRatio = dc.getBottomTitleLabelWidthRatio();
                final double labelHeightRatio = dc.getBottomTitleLabelHeightRatio();

                final double ratioX = dc.getBottomTitleXRatio();

                x += (ratioX * (textFrameWidth + padding)) + (labelWidthRatio * labelWidth);

                // A data table attached below the cube replaces the label and padding offset with
                // the table height, except on date or value-ranged axes.
                if(context.isDataTableExist() && dc.isDataTableSticked() && !axis.isDateAxis()
                        && !axis.isValueRanged()) {
                    y += context.getDataTableView().getHeight();
                } else {
                    y += (labelHeight * labelHeightRatio) + padding;
                }
                break;
            }
            case 4: {
                final double labelWidthRatio = dc.getSeriesTitleLabelWidthRatio();
                final double labelHeightRatio = dc.getSeriesTitleLabelHeightRatio();

                final double ratioX = dc.getSeriesTitleXRatio();
                final double ratioY = dc.getSeriesTitleYRatio();
                y += (textFrameHeight * ratioY) + (labelHeight * labelHeightRatio);
                x += ((textFrameWidth + padding) * ratioX) + (labelWidthRatio * labelWidth);
                break;
            }
            default:
                break;
        }

        // Keep the title inside the chart bounds.
        int vertialOffset = axisTitle.getParent().getXOffset();
        int horizontalOffset = axisTitle.getParent().getYOffset();
        Chart chartCtrl = axisGroup.getRootView().getChartController();
        int chartWidth = chartCtrl.getWidth();
        int chartHeight = chartCtrl.getHeight();

        // Shifts left by the overflow, e.g. offset 10, x 380, width 50, chart 420 and padding 5
        // give x 355, so the right edge sits at 415.
        if(vertialOffset + x + textFrameWidth >= chartWidth - getPadding(5)) {
            x = x
                    - Math.abs(vertialOffset + x + textFrameWidth - (chartWidth - getPadding(5)));
        }

        // Triggers at the chart height itself but moves the bottom edge up to the chart height
        // minus padding.
        if(horizontalOffset + y + textFrameHeight >= chartHeight) {

            y = y
                    - Math.abs(textFrameHeight + (horizontalOffset + y) - (chartHeight - getPadding(5)));
        }

        // Left and top checks run last, so when a title is larger than the chart its left or top
        // edge stays visible.
        x = vertialOffset + x <= 0 ? x + (Math.abs(vertialOffset + x) + getPadding(5)) : x;
        y = horizontalOffset + y <= 0 ? y + (Math.abs(horizontalOffset + y) + getPadding(5)) : y;

        axisTitle.setLocation((int)x, (int)y);
    }

    /**
     * Gets the axis value. When gets minimum value, isMax is false, and when
     * gets maximum value, isMax is true. It returns the maximum or minimum
     * value of the plotting range by considering the reverse plotting.
     * 
     * @param axis The Axis. The axis which aim to get value.
     * @param isMax boolean. If this is true, then it return max value.
     * @return value double. The value of the axis.
     */
    private double getAxisValue(Axis axis, boolean isMax) {

        // Without an axis a fixed -9999 or 9999 is returned in place of a range end.
        if(axis == null) {
            return isMax ? 9999 : -9999;
        }

        double value;

        // Reversed order swaps the ends: isMax true gives max normally and min when reversed.
        if(axis.isReversePlotOrder() ^ isMax) {
            value = axis.getMax();
        } else {
            value = axis.getMin();
        }

        return value;
    }
}
