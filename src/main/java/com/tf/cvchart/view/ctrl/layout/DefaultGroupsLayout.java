/*
 * Lays out the axis groups of a chart in two passes. doLayout sizes the groups and plot areas,
 * builds each axis's logical scale, shrinks plot areas to fit tick labels, and initializes the
 * renderers. adjustLayout then places axis lines, tick labels, grids, renderers and null views.
 * DefaultDataLabelLayout runs last in each pass. 2D charts get axis lengths from label sizes and
 * crossing positions, and dual groups are trimmed to one shared box; 3D charts other than pie get
 * a drawing cube whose margins come from titles and labels, and their axis lines are projected
 * through each group's coordinate system. The work is shared through the view tree (Context,
 * Groups, AxisGroup, PlotArea, Axis), not through fields, so adjustLayout depends on the scale
 * managers and plot-area bounds that doLayout leaves behind.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.GroupOfAxis;
import com.tf.cvchart.view.ctrl.GroupOfChartFormat;
import com.tf.cvchart.view.ctrl.GroupOfDataLabel;
import com.tf.cvchart.view.ctrl.Groups;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.TickLabels;
import com.tf.cvchart.view.ctrl.chart3d.CubeMargin;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.geom.Point2D;

public class DefaultGroupsLayout extends AbstractSubPartyLayout {

    /**
     * Helper built with the same layouter. It is called at the end of both passes, and radar
     * sizing also uses it to measure category labels before the radar surface is sized.
     */
    private DefaultDataLabelLayout datalLabelLayout;

    public DefaultGroupsLayout(ChartLayouter layouter) {
        super(layouter);
        this.datalLabelLayout = new DefaultDataLabelLayout(layouter);
    }

    /**
     * The order is required. Parent sizing first gives every plot area the full group bounds.
     * Logical sizing then creates the axis scale managers that later steps use. Physical sizing
     * reads those bounds and labels and shrinks the plot areas. Renderers are initialized only
     * after that, so their location comes from the final bounds.
     */
    public void doLayout(Chart chart) {
        calcSizeAxisParents(chart);
        calcSizeAxesLogical(chart);
        calcSizeAxesAuto(chart);
        initRenderer(chart);
        datalLabelLayout.doLayout(chart);
    }

    /**
     * Axes must be placed before renders: calcPositionAxes moves the GroupOfAxis to the plot-area
     * origin, and calcPositionRenders copies that location into the render pane. Null views and
     * data labels follow once everything else has a position.
     */
    public void adjustLayout(Chart chart) {
        calcPositionAxes(chart);
        calcPositionRenders(chart);
        calcPositionGroupView(chart);
        datalLabelLayout.adjustLayout(chart);
    }

    private void initRenderer(Chart chart) {

        // Each group's render pane is anchored to the axes node, or to the plot area when the
        // group has no axes. Each ChartFormat child then initializes its renderer.
        Groups groups = chart.getContext().getGroups();
        int groupsCount = groups.getChildCount();
        for (int i = 0; i < groupsCount; i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            GroupOfChartFormat groupOfRender = group.getGroupOfRender();

            // A group with no axis children, such as one holding only pie renderers, has no axes
            // node worth using, so the plot area's origin is used instead.
            AbstractNode bounds = group.getGroupOfAxis().getChildCount() == 0 ? group.getPlotArea() : group.getGroupOfAxis();
            groupOfRender.setLocation(bounds.getX(), bounds.getY());

            for (int j = 0; j < groupOfRender.getChildCount(); j++) {
                ChartFormat chartFormatView = (ChartFormat) groupOfRender.getChild(j);
                chartFormatView.initRenderer();
            }
        }
    }

    private void calcSizeAxisParents(Chart controller) {
        // Gives the Groups node the context size, minus the data table's height when a data table
        // exists on a 2D chart. Example: a 400x300 context with a 60 px table gives 400x240. Every
        // group and its plot area then start at (0,0) with that full size; the physical sizing
        // steps shrink them from there.
        Groups groups = controller.getContext().getGroups();
        int width = controller.getContext().getWidth();
        int height = controller.getContext().getHeight();

        if (controller.getContext().isDataTableExist() && !is3DChart(controller)) {
            height -= controller.getContext().getDataTableView().getHeight();
        }

        groups.setSize(width, height);

        int groupCount = groups.getChildCount();

        for (int i = 0; i < groupCount; ++i) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            PlotArea plotArea = group.getPlotArea();
            group.setBounds(0, 0, groups.getWidth(), groups.getHeight());
            plotArea.setBounds(0, 0, groups.getWidth(), groups.getHeight());
        }
    }


    protected void calcSizeAxesAuto(Chart controller) {
        // 3D charts other than pie only build tick labels here, because their layout is settled
        // later by the drawing cube. 2D charts size the plot areas from their axes and then align
        // the first two groups.
        if (is3DChartExceptPie(controller)) {
            calcSizeAxesPhysical3D(controller);
        } else {
            calcSizeAxesPhysical2D(controller);
            fitMultiGroupBouns(controller);
        }
    }

    /**
     * Aligns the bounds of the first two groups (and their plot areas) so that both groups
     * of a dual chart keep the same size.
     */
    private void fitMultiGroupBouns(Chart controller) {
        // Gives the first two groups one common box, taking the larger x and y and the smaller
        // width and height of each pair. Example: plot areas (40,10,300,200) and (55,10,280,200)
        // both become (55,10,280,200). The group bounds are merged the same way, separately from
        // the plot areas. Any groups after the second are left untouched.
        Groups groups = controller.getContext().getGroups();
        if (groups.getChildCount() == 1) {
            return;
        }

        AxisGroup firstGroup = groups.getGroupViewAt(0);
        AxisGroup secondGroup = groups.getGroupViewAt(1);

        PlotArea firstPlotArea = firstGroup.getPlotArea();
        PlotArea secondPlotArea = secondGroup.getPlotArea();

        int groupX = Math.max(firstGroup.getX(), secondGroup.getX());
        int groupY = Math.max(firstGroup.getY(), secondGroup.getY());
        int groupWidth = Math.min(firstGroup.getWidth(), secondGroup.getWidth());
        int groupHeight = Math.min(firstGroup.getHeight(), secondGroup.getHeight());

        int bounsX = Math.max(firstPlotArea.getX(), secondPlotArea.getX());
        int bounsY = Math.max(firstPlotArea.getY(), secondPlotArea.getY());
        int bounsWidth = Math.min(firstPlotArea.getWidth(), secondPlotArea.getWidth());
        int bounsHeight = Math.min(firstPlotArea.getHeight(), secondPlotArea.getHeight());

        firstGroup.setBounds(groupX, groupY, groupWidth, groupHeight);
        secondGroup.setBounds(groupX, groupY, groupWidth, groupHeight);
        firstGroup.getPlotArea().setBounds(bounsX, bounsY, bounsWidth, bounsHeight);
        secondGroup.getPlotArea().setBounds(bounsX, bounsY, bounsWidth, bounsHeight);
    }


    /**
     * For each group the axis placement directions are computed first. Then every axis gets a new
     * scale manager and formats its logical scale. calcAxisLabels later uses that manager to refit
     * the major unit, so this step must come before positioning.
     */
    private void calcSizeAxesLogical(Chart controller) {
        Groups groups = controller.getContext().getGroups();
        int groupCount = groups.getChildCount();

        for (int i = 0; i < groupCount; i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            GroupOfAxis axes = group.getGroupOfAxis();
            int axisCount = axes.getChildCount();

            axes.calcAxesPlacementDirection();

            for (int j = 0; j < axisCount; j++) {
                Axis axis = (Axis) axes.getChild(j);
                axis.createAxisScaleManager();
                axis.getAxisScaleManager().formatLogicalAxis();
            }
        }
    }

    private int getAxisPadding(Axis axis) {
        // The padding grows with the font size of the axis's tick labels, so larger labels keep
        // more space between the labels and the axis line.
        ChartGraphics<?> graphics = axis.getRootView().getChartGraphics();
        return getPadding(graphics.getFontSize(axis.getTickLabelsView().getFontIndex()));
    }


    private void calcSizeAxesPhysical2D(Chart controller) {
        // Chooses a sizing strategy from the kinds of the first two groups. Two axis groups are
        // sized together so they share one axis length. Two radar groups share one radar surface.
        // In any other mix each group is sized alone, and a group of neither kind (for example
        // pie) is not sized. When an axis group is paired with a radar or pie group, its plot area
        // is then reduced to a centered square.
        Groups groups = controller.getContext().getGroups();

        AxisGroup firstGroup = groups.getGroupViewAt(0);
        if (isMultiGroup(groups)) {
            AxisGroup secondGroup = groups.getGroupViewAt(1);

            if (hasAxesExceptRadarSurface(firstGroup)) {
                if (hasAxesExceptRadarSurface(secondGroup)) {
                    calcGeneralAxes(firstGroup, secondGroup);
                } else if (isRadarChart(secondGroup)) {
                    calcGeneralAxes(firstGroup, null);
                    calcRadarAxes(secondGroup, null);
                    fitPlotAreaToRegularSquare(firstGroup);
                } else {
                    //pie charts
                    calcGeneralAxes(firstGroup, null);
                    fitPlotAreaToRegularSquare(firstGroup);
                }
            } else if (isRadarChart(firstGroup)) {
                if (hasAxesExceptRadarSurface(secondGroup)) {
                    calcRadarAxes(firstGroup, null);

                    calcGeneralAxes(secondGroup, null);
                } else if (isRadarChart(secondGroup)) {
                    calcRadarAxes(firstGroup, secondGroup);
                } else {
                    calcRadarAxes(firstGroup, null);
                }
            } else if (hasAxesExceptRadarSurface(secondGroup)) {
                calcGeneralAxes(secondGroup, null);
            } else if (isRadarChart(secondGroup)) {
                calcRadarAxes(secondGroup, null);
            }
        } else { // single group
            if (hasAxesExceptRadarSurface(firstGroup)) {
                calcGeneralAxes(firstGroup, null);
            } else if (isRadarChart(firstGroup)) {
                calcRadarAxes(firstGroup, null);
            }
        }
    }

    private void fitPlotAreaToRegularSquare(AxisGroup group) {
        // Shrinks the plot area to a square whose side is the smaller of its width and height, and
        // centers it in the old bounds. Example: (10,20,300,200) becomes (60,20,200,200), since
        // the 100 px of extra width is split evenly on both sides.
        PlotArea plotArea = group.getPlotArea();
        int width = plotArea.getWidth();
        int height = plotArea.getHeight();
        int diff = Math.min(width, height);

        plotArea.setBounds(
                plotArea.getX() + (width - diff) / 2,
                plotArea.getY() + (height - diff) / 2,
                diff,
                diff);
    }

    /** cube 그리기를 위해서 Axp. 의 tick-label 사이즈 구할 필요가 있을 지 확인 필요함*/
    private void calcSizeAxesPhysical3D(Chart controller){
        // Only the first group's horizontal and vertical axes, plus the axis at index 2 when it
        // exists, get their tick labels built here. Plot areas are not resized; the cube margins
        // computed in adjustLayout take their place.
        AxisGroup firstGroup = (AxisGroup) controller.getContext().getGroups().getChild(0);
        Axis vAxis = firstGroup.getGroupOfAxis().getVerticalAxis();
        Axis hAxis = firstGroup.getGroupOfAxis().getHorizontalAxis();
        Axis sAxis = firstGroup.getGroupOfAxis().getAxis((byte) 2);

        vAxis.getTickLabelsView().makeLabels();
        hAxis.getTickLabelsView().makeLabels();

        if (sAxis != null) {
            sAxis.getTickLabelsView().makeLabels();
        }
    }

    private void calcGeneralAxes(AxisGroup firstGroup, AxisGroup secondGroup) {
        // The vertical axis is sized first, then the horizontal one. Each call writes only the
        // plot-area coordinate and extent chosen by its axis direction, through setPlotAreaSize2D.
        calcAxisLength(firstGroup, secondGroup, false);
        calcAxisLength(firstGroup, secondGroup, true);
    }

    private void calcRadarAxes(AxisGroup firstGroup, AxisGroup secondGroup) {
        // Radar sizing handles both orientations in one call, since the radar surface is square.
        calcAxisLengthForRadar(firstGroup, secondGroup);
    }

    private boolean isMultiGroup(Groups groups) {
        return groups.getChildCount() > 1;
    }

    private boolean isRadarChart(AxisGroup group) {
        return group.isRadarChart();
    }

    private boolean hasAxesExceptRadarSurface(AxisGroup firstGroup) {
        // Only the first render view of the group decides. Its render group type is compared
        // against the fixed set of codes for charts drawn with ordinary axes, and any other code,
        // including radar, gives false.
        boolean hasAxesExceptRadar = false;

        // render group types of the main render view that are drawn with axes
        switch (firstGroup.getRenderView(0).getRenderGroupType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 11:
                hasAxesExceptRadar = true;
                break;
        }
        return hasAxesExceptRadar;
    }

    private void calcAxisLength(AxisGroup firstGroup, AxisGroup secondGroup, boolean isHorizontal) {
        Axis axis, corssingAxis;
        // The axis being sized runs along the requested orientation. The crossing axis is the
        // other one, whose tick labels take up room at the start of this axis.
        if (isHorizontal) {
            axis = firstGroup.getGroupOfAxis().getHorizontalAxis();
            corssingAxis = firstGroup.getGroupOfAxis().getVerticalAxis();
        } else {
            axis = firstGroup.getGroupOfAxis().getVerticalAxis();
            corssingAxis = firstGroup.getGroupOfAxis().getHorizontalAxis();
        }

        // Without both axes nothing is written and the plot area keeps its current bounds.
        if (axis == null || corssingAxis == null) {
            return;
        }

        // The cast assumes the Context is the fourth ancestor of the axis, above the axis
        // container, the group and Groups.
        DataTable dataTable = ((Context) axis.getParent().getParent().getParent().getParent()).getDataTableView();

        axis.getTickLabelsView().makeLabels();
        corssingAxis.getTickLabelsView().makeLabels();

        int firstEmptyLength = 0, secondEmptyLength = 0;
        double firstAxisLength = 0, firstEmptyRange = 0, secondAxisLength = 0, secondEmptyRange = 0;
        int padding = getPadding(4);
        // The available length is the plot area's width or height, picked by the axis direction.
        int plotLength = getPlotLength(axis);

        // Reserved room: the crossing axis's longest label in this orientation plus its font-based
        // padding and a fixed padding. Hidden axes or hidden labels reserve nothing.
        if (corssingAxis.isShowing() && corssingAxis.getTickLabelsView().isShowingLabel()) {
            firstEmptyLength = getLongestLabelLength(corssingAxis, isHorizontal);
            firstEmptyLength += getAxisPadding(corssingAxis) + padding;

            if (dataTable != null && ((Context) axis.getParent().getParent().getParent().getParent()).canDrawDataTable()) {
                // For a horizontal axis with a drawable data table, the reserved room is at least
                // the table legend's width, so the plot starts clear of the legend column. For a
                // vertical axis the max leaves the value unchanged.
                firstEmptyLength = Math.max(firstEmptyLength, isHorizontal ? dataTable.getLegend().getWidth() : firstEmptyLength);
            }
        }

        firstAxisLength = axis.getAxisRange();
        // Non-zero only when the crossing labels sit at the cross point; it is then the part of
        // this axis's range lying before that point.
        firstEmptyRange = calcCrossRange(axis, corssingAxis);

        // The reserved label room is spread over the whole range in proportion to how much of it
        // lies past the cross point. Example: plotLength 400, label room 50, range 100: with an
        // empty range of 0 this gives 350; with an empty range of 20 it gives 350*100/80 = 437,
        // which the min caps at 400.
        int axisLength = Math.min(plotLength, (int) (((plotLength - firstEmptyLength) * (firstAxisLength / (firstAxisLength - firstEmptyRange)))));

        // The full length was kept, so the data-table legend has not been taken off yet. A
        // horizontal axis still gives up that width.
        if (axisLength == plotLength && isHorizontal
                && dataTable != null && ((Context) axis.getParent().getParent().getParent().getParent()).canDrawDataTable()) {
            axisLength -= dataTable.getLegend().getWidth();
        }

        Axis secondAxis = null, secondCorssingAxis = null;
        // A second axis group shares this axis length. Its own crossing labels also need room, so
        // each constraint is computed and the smallest wins, letting both groups fit in the same
        // plot length.
        if (secondGroup != null) {
            if (isHorizontal) {
                secondAxis = secondGroup.getGroupOfAxis().getHorizontalAxis();
                secondCorssingAxis = secondGroup.getGroupOfAxis().getVerticalAxis();
            } else {
                secondAxis = secondGroup.getGroupOfAxis().getVerticalAxis();
                secondCorssingAxis = secondGroup.getGroupOfAxis().getHorizontalAxis();
            }

            if (secondAxis != null && secondCorssingAxis != null) {
                secondAxis.getTickLabelsView().makeLabels();
                secondCorssingAxis.getTickLabelsView().makeLabels();

                if (secondCorssingAxis.isShowing() && secondCorssingAxis.getTickLabelsView().isShowingLabel()) {
                    secondEmptyLength = getLongestLabelLength(secondCorssingAxis, isHorizontal);
                    secondEmptyLength += getAxisPadding(secondCorssingAxis) + padding;
                }

                secondAxisLength = secondAxis.getAxisRange();
                secondEmptyRange = calcCrossRange(secondAxis, secondCorssingAxis);

                // The second group's length computed alone, with the same formula as for the first
                // group.
                int firstGroupActualAxisLength = (int) (((plotLength - secondEmptyLength) * (secondAxisLength / (secondAxisLength - secondEmptyRange))));
                // Both groups' label room taken off together. When both empty ranges are 0 this
                // reduces to plotLength minus both label widths, for example 400 - 50 - 40 = 310.
                int firstGroupLength = (int) ((plotLength - firstEmptyLength - secondEmptyLength)
                        * (firstAxisLength * secondAxisLength / (firstAxisLength * secondAxisLength - firstAxisLength * secondEmptyRange - secondAxisLength * firstEmptyRange)));

                axisLength = Math.min(axisLength, Math.min(firstGroupActualAxisLength, firstGroupLength));
            }
        }

        // The combined length and both groups' measurements are handed on to settle the final
        // offset and end caps.
        adjustAxisLength(isHorizontal, axis, corssingAxis, secondAxis, secondCorssingAxis, firstEmptyLength,
                secondEmptyLength, firstAxisLength, secondAxisLength, firstEmptyRange, secondEmptyRange, axisLength, dataTable != null);
    }

    private void adjustAxisLength(boolean horizontal, Axis axis, Axis corssingAxis, Axis secondAxis,
            Axis secondCorssingAxis, int firstEmptyLength, int secondEmptyLength,
            double firstAxisLength, double secondAxisLength, double firstEmptyRange,
            double secondEmptyRange, int axisLength, boolean dataTable) {

        int firstRightCap = 0;
        int firstLeftCap = 0;
        int gap = 0;
        // Read before the null checks below, so axis must be non-null; calcAxisLength only gets
        // here after its own null check.
        int totalLength = horizontal ? ((AxisGroup) axis.getParent().getParent()).getWidth()
                : ((AxisGroup) axis.getParent().getParent()).getHeight();

        if (axis != null && corssingAxis != null) {
            axis.getTickLabelsView().makeLabels();
            // The part of the reserved label room covered by the axis segment before the cross
            // point is taken back. The compound assignment narrows to int. Example: empty range 20
            // of 100 on a 400 px axis takes off 80, so 50 becomes -30, and the gap below clamps it
            // to 0.
            firstEmptyLength -= firstEmptyRange / firstAxisLength * axisLength;

            // Labels centered on the end ticks overhang the axis ends, so half of the first and
            // half of the last label width (or half a line height for vertical axes) are kept as
            // caps.
            if (isReducedByItselfLabel(axis)) {
                firstRightCap = getLabelLength(axis, horizontal, true) / 2;
                firstLeftCap = getLabelLength(axis, horizontal, false) / 2;
            }

            // The crossing labels push the plot start only when getLabelSurfacePosition returns
            // true for a horizontal axis or false for a vertical one. Otherwise the offset stays
            // 0.
            if (corssingAxis.isShowing() && corssingAxis.getTickLabelsView().isShowingLabel() &&
                    ((horizontal && CVChartMathUtils.getLabelSurfacePosition(corssingAxis, axis)) ||
                            (!horizontal && !CVChartMathUtils.getLabelSurfacePosition(corssingAxis, axis)))) {
                gap = Math.max(0, firstEmptyLength);
            }
        }

        // The second group's axes widen the same caps and gap, so both plot areas get one offset
        // and one length.
        if (secondAxis != null && secondCorssingAxis != null) {
            secondAxis.getTickLabelsView().makeLabels();
            secondEmptyLength -= secondEmptyRange / secondAxisLength * axisLength;

            if (isReducedByItselfLabel(secondAxis)) {
                firstRightCap = Math.max(firstRightCap, getLabelLength(secondAxis, horizontal, true) / 2);
                firstLeftCap = Math.max(firstLeftCap, getLabelLength(secondAxis, horizontal, false) / 2);
            }

            if (secondCorssingAxis.isShowing() && secondCorssingAxis.getTickLabelsView().isShowingLabel() &&
                    ((horizontal && CVChartMathUtils.getLabelSurfacePosition(secondCorssingAxis, secondAxis)) ||
                            (!horizontal && !CVChartMathUtils.getLabelSurfacePosition(secondCorssingAxis, secondAxis)))) {
                gap = Math.max(gap, secondEmptyLength);
            }
        }

        // Space left after the offset and the axis, i.e. how much room the trailing end has for
        // its overhanging label.
        int remainGap = totalLength - (axisLength + gap);
        int realLabelLength = 0;

        // The cap at the start end comes from the label chosen with isFirst true. It is dropped
        // when the leading gap already covers it.
        if (firstRightCap < gap) {
            firstRightCap = 0;
        }

        // The trailing cap is charged only when it does not fit in the remaining space. It is
        // never charged for a vertical axis when a data table exists.
        if (firstLeftCap >= remainGap && (!dataTable || horizontal)) {
            realLabelLength += firstLeftCap;
        }

        axisLength -= realLabelLength + firstRightCap;

        // When the axis shows its own labels, the plot start moves past the leading overhang even
        // if no crossing labels sit there.
        if (axis != null && axis.isShowing() && axis.getTickLabelsView().isShowingLabel()) {
            gap = Math.max(gap, firstRightCap);
        }

        // With no other offset, a horizontal axis next to a data table starts after the table's
        // legend column.
        if (horizontal && dataTable && gap == 0) {
            gap = ((Context) axis.getParent().getParent().getParent().getParent()).getDataTableView().getLegend().getWidth();
        }

        // Both groups get the same offset and length, which keeps a dual chart's plot areas
        // aligned.
        setPlotAreaSize2D(axis, gap, axisLength);
        if (secondAxis != null && secondCorssingAxis != null) {
            setPlotAreaSize2D(secondAxis, gap, axisLength);
        }
    }

    private void calcAxisLengthForRadar(AxisGroup firstGroup, AxisGroup secondGroup) {

        // The axes at indexes 0 and 1 of the second group are stored in the first* locals, and
        // those of the first group in the second* locals. Each set is written only to its own
        // group's plot area.
        Axis firstAxis = null, firstCcorssingAxis = null;
        ChartFormatDoc first = (ChartFormatDoc) firstGroup.getRenderView(0).getModel();

        ChartFormatDoc second = null;
        if (secondGroup != null) {
            second = (ChartFormatDoc) secondGroup.getRenderView(0).getModel();
        }
        PlotArea plotArea = firstGroup.getPlotArea();
        int firstLength = plotArea.getWidth();
        int secondLength = plotArea.getHeight();
        // Category labels are measured through the data-label layout, with padding on both sides.
        // When both groups are radars, the larger width and height win.
        int padding = getPadding(3);

        int labelHeight = 0;
        int labelWidth = 0;

        Axis secondAxis = firstGroup.getAxis((byte) 0);
        Axis secondCcorssingAxis = firstGroup.getAxis((byte) 1);
        secondAxis.getTickLabelsView().makeLabels();

        if (secondGroup != null) {
            firstAxis =      secondGroup.getAxis((byte) 0);
            firstCcorssingAxis = secondGroup.getAxis((byte) 1);
            firstAxis.getTickLabelsView().makeLabels();
        }

        if (isRadarLabelExist(first)) {
            GroupOfDataLabel labels = firstGroup.getRenderView(0)
                                              .getRadarCategoryLabels();
            this.datalLabelLayout.doLayoutDataLabels(labels);
            labelWidth = labels.getLongestWidth() + (padding * 2);
            labelHeight = labels.getLongestHeight() + (padding * 2);
        }

        if (secondGroup != null && isRadarLabelExist(second)) {
            GroupOfDataLabel seclabels = secondGroup.getRenderView(0)
                                                  .getRadarCategoryLabels();
            this.datalLabelLayout.doLayoutDataLabels(seclabels);

            labelWidth = Math.max(seclabels.getLongestWidth() + (padding * 2), labelWidth);
            labelHeight = Math.max(seclabels.getLongestHeight() + (padding * 2), labelHeight);
        }

        // The radar surface is a square centered in the plot area, with label room on all four
        // sides. Example: a 400x300 plot area with label width 40 and height 20 gives min(320,
        // 260) = 260, at x = 70 and y = 20. A negative result is floored at 5 by
        // setPlotAreaSize2D.
        int surfaceLength = Math.min(firstLength - (labelWidth * 2), secondLength - (labelHeight * 2));
        int surfaceX = (firstLength - surfaceLength) / 2;
        int surfaceY = (secondLength - surfaceLength) / 2;

        setPlotAreaSize2D(secondCcorssingAxis, surfaceY, surfaceLength);
        setPlotAreaSize2D(secondAxis, surfaceX, surfaceLength);
        if (secondGroup != null) {
            setPlotAreaSize2D(firstCcorssingAxis, surfaceY, surfaceLength);
            setPlotAreaSize2D(firstAxis, surfaceX, surfaceLength);
        }
    }

    private void setPlotAreaSize2D(Axis axis, int distance, int length) {
        // Direction 0 sets the x position and width; any other direction sets the y position and
        // height. The other dimension is kept, and the length never drops below 5 px, so a crowded
        // chart still has a drawable plot area.
        PlotArea plotArea = ((AxisGroup) axis.getParent().getParent()).getPlotArea();
        if (axis.getAxisDirection() == 0) {
            plotArea.setBounds(distance, plotArea.getY(), Math.max(length, 5), plotArea.getHeight());
        } else {
            plotArea.setBounds(plotArea.getX(), distance, plotArea.getWidth(), Math.max(length, 5));
        }
    }

    private boolean isRadarLabelExist(ChartFormatDoc format) {
        // A radar chart reserves label room when either of the two radar label settings is on.
        return format.hasAxisLabelExistInRadar() || format.hasAxisLabelExistInRadarArea();
    }

    private boolean isReducedByItselfLabel(Axis axis) {
        // Surface charts always count their own end labels. Other axes count them only when labels
        // are shown on ticks rather than between categories.
        return (axis.isShowing() &&
                axis.getTickLabelsView().isShowingLabel() &&
                !(axis.isAxisBetweenCategories())) ||
                (isSurfaceChart(axis.getRootView().getChartController()));
    }

    private int getLabelLength(Axis axis, boolean isHorizontal, boolean isFirst) {
        // Horizontal: the width of the first label (isFirst true) or the last one, with the choice
        // flipped for reversed plot order. Example: not reversed and isFirst true gives index 0;
        // reversed gives the last index. Vertical: one line height of the tick font, the same for
        // both ends. With no labels the result is 0.
        ChartGraphics<?> graphics = axis.getRootView().getChartGraphics();
        TickLabels node = axis.getTickLabelsView();
        return node.getLabelTexts().size() == 0 ? 0
                : (isHorizontal ? node.getLabelWidthAt(
                                (axis.isReversePlotOrder() ^ isFirst) ? 0 : node.getLabelTexts().size() - 1) : graphics
                                .getStringHeight(null, node.getFontIndex(), false));
    }

    private int getLongestLabelLength(Axis axis, boolean isHorizontal) {
        // The orientation is that of the axis being sized, so sizing a horizontal axis measures
        // the crossing axis's label widths, and sizing a vertical one measures label heights.
        TickLabels node = axis.getTickLabelsView();
        return isHorizontal ? node.getLongestWidth() : node.getLongestHeight();
    }

    private int getPlotLength(Axis axis) {
        int length = 0;
        PlotArea plotArea = ((AxisGroup) axis.getParent().getParent()).getPlotArea();
        if (axis != null) {
            if (axis.getAxisDirection() == 0) {
                length = plotArea.getWidth();

            } else {
                length = plotArea.getHeight();
            }

        } else {
            length = plotArea.getHeight();
        }
        return length;
    }

    static void calcAxisLabels(Axis axis, boolean isHorizontal, int length) {

        if (axis == null) {
            return;
        }

        ChartGraphics<?> graphics = axis.getRootView().getChartGraphics();

        if (isHorizontal) {
            adjustHorizontalAxisMajorUnit(graphics, axis, length);
        } else {
            adjustVerticalAxisMajorUnit(graphics, axis, length);
        }

        axis.getTickLabelsView().makeLabels();
    }

    private static void adjustVerticalAxisMajorUnit(ChartGraphics<?> graphics, Axis axis, int length) {
        // Only auto major units on non-surface axes are adjusted. The unit count is the length
        // divided by one label line height, rounded. Example: 300 px with 15 px labels gives 20
        // units.
        if (axis.isSurfaceChart() || !axis.isAutoMajorUnit()) {
            return;
        }

        double labelLength = graphics.getStringHeight(
                null, axis.getTickLabelsView().getFontIndex(), true, false);

        if (labelLength > 0) {
            int majorUnitCount = (int) Math.round(length / labelLength);
            axis.getAxisScaleManager().fitMajorUnitCount(majorUnitCount);
        }
    }

    private static void adjustHorizontalAxisMajorUnit(ChartGraphics<?> graphics, Axis axis, int length) {
        // Returns only when the axis is neither a surface axis nor on an auto major unit, so
        // surface axes are refitted even when their unit is fixed.
        if (!axis.isSurfaceChart() && !axis.isAutoMajorUnit()) {
            return;
        }

        TickLabels node = axis.getTickLabelsView();

        int labelLength = node.getLongestWidth();

        if (labelLength > 0) {
            // For value axes, the label width is estimated as the major-unit text width times a
            // multiple that covers about seven zero-widths. Example: zero width 6 and a major-unit
            // text 12 px wide give round(42/12) = 4, so 48 px; a 480 px axis then gets 10 units.
            if (axis.isValueRanged()) {
                int width0 = graphics.getStringWidth(node.getFontIndex(), "0");
                int majorWidth = graphics.getStringWidth(node.getFontIndex(), String.valueOf(axis.getMajorUnit()));
                labelLength = majorWidth * Math.max(1, (int) Math.round((width0 * 7.0 / majorWidth)));
            }

            int majorUnitCount = length / labelLength;

            // A length shorter than one label still gives one unit, never zero.
            majorUnitCount = majorUnitCount == 0 ? 1 : majorUnitCount;

            axis.getAxisScaleManager().fitMajorUnitCount(majorUnitCount);
        }
    }

    private double calcCrossRange(Axis axis, Axis crossingAxis) {
        // Applies only when the crossing axis's tick labels use position code 3. The cross value
        // is clamped to [min, max], and the result is its distance from min, or 0 when crossing at
        // max. Example: min 0, max 100, cross 150 gives 100.
        double result = 0.0f;

        if (crossingAxis.getTickLabelsView().getTickLabelPos() == 3) {
            double crossValue = axis.getCrossValue();
            if (crossValue < axis.getMin()) {
                crossValue = axis.getMin();
            } else if (crossValue > axis.getMax()) {
                crossValue = axis.getMax();
            }

            result = axis.isCrossedAtMax() ? 0 : Math.abs(crossValue - axis.getMin());
        }
        return result;
    }

    protected void calcPositionAxes(Chart controller){
        // 3D charts other than pie must build the drawing cube before their axes can be projected
        // onto it.
        if(is3DChartExceptPie(controller)){
            calcPositionDrawingCube(controller);
            calcPositionAxes3D(controller);
        }else{
            calcPositionAxes2D(controller);
        }
    }

    private double getAxisValue(Axis axis, boolean isMaxValue){
        // Chooses max when reverse order and the flag differ, otherwise min. Example: a reversed
        // axis asked for its max returns getMin(). Log axes keep exponents, so the value is raised
        // to 10^value. A missing axis gives ±9999.
        double result;
        if(axis == null){
            if(isMaxValue){
                result = 9999.0 ;
            } else {
                result = -9999.0 ;
            }
        }else{
            if (axis.isReversePlotOrder() ^ isMaxValue) {
                result = axis.getMax() ;
            } else {
                result = axis.getMin() ;
            }
            if(axis.isLogScaleUsed()){
                result = Math.pow(10,result) ;
            }
        }

        return result;
    }

    private void calcPositionDrawingCube(Chart chart) {
        // The cube is built from the first group only. Its matrix data is reset, it is sized from
        // the context bounds minus the margins, and only then is it set up in 3D.
        AxisGroup firstGroup = (AxisGroup) chart.getContext().getGroups().getChild(0);

        CubeMargin cubeMargin = calcCubeMargin(chart, firstGroup);

        firstGroup.getCoordinatesSystem().getDrawingCube().initMatrixData();
        firstGroup.getCoordinatesSystem().getDrawingCube().initDimension(chart.getContext().getBounds(), cubeMargin);
        firstGroup.getCoordinatesSystem().getDrawingCube().init3D();
    }

    private CubeMargin calcCubeMargin(Chart chart, AxisGroup firstGroup){
        // Collects the space the cube must leave free: half the data-table legend width on the
        // left and the table height at the bottom, then the titles at indexes 0, 1 and 4, each
        // plus its own margin, and finally the tick-label room of each axis.
        CubeMargin margin = new CubeMargin() ;
        Axis vAxis = firstGroup.getGroupOfAxis().getVerticalAxis();
        Axis hAxis = firstGroup.getGroupOfAxis().getHorizontalAxis();
        Axis sAxis = firstGroup.getGroupOfAxis().getAxis((byte) 2);
        DataTable datatable = chart.getContext().getDataTableView();

        if(datatable != null){
            margin.setLeft(datatable.getLegend().getWidth()/2);
            margin.setBottom(datatable.getHeight());
        }

        if(isExistAxisTitle(chart, (byte) 0)){
            margin.setVerticalTitleMargin(calcAxisTitleLeftMargin(chart) + getAxisTitle(chart, (byte) 0).getWidth());
        }

        if(isExistAxisTitle(chart, (byte) 1)){
            margin.setHorizontalTitleMargin(calcAxisTitleBottomMargin(chart) + getAxisTitle(chart, (byte) 1).getHeight());
        }

        if(isExistAxisTitle(chart, (byte) 4)){
            margin.setSeriesTitleMargin(calcAxisTitleRightMargin(chart) + getAxisTitle(chart, (byte) 4).getWidth());
        }

        if(vAxis.getTickLabelsView().isShowingLabel()){
            // Uses the width of one end label (isFirst false), not the longest label, plus the
            // font-based padding.
            int length = getLabelLength(vAxis, true, false) ;
            margin.setVerticalLabelMargin(getAxisPadding(vAxis) + length);
        }

        if(hAxis.getTickLabelsView().isShowingLabel()){
            int length = getLabelLength(hAxis, false, false) ;
            // FIXME: Cube 설정 조건 셋팅.
            if(datatable != null){
                // With a data table, horizontal label room is reserved only when the table is not
                // attached to the cube, the axis type is 1 on a 3D non-pie group, or the axis is a
                // date axis.
                if((!firstGroup.getCoordinatesSystem().getDrawingCube().isDataTableSticked()) ||
                        (firstGroup.is3DChartExceptPie() && (hAxis.getAxisType() == 1)) ||
                        (hAxis.isDateAxis())){
                    margin.setHorizontalLabelMargin(length + getAxisPadding(hAxis));
                }
            }else{
                margin.setHorizontalLabelMargin(length + getAxisPadding(hAxis));
            }
        }

        if(sAxis != null){
            if(sAxis.getTickLabelsView().isShowingLabel()){
                margin.setSeriesLabelMargin(getLabelLength(sAxis, true, false) + getAxisPadding(sAxis));
            }
        }

        return margin ;
    }

    protected void calcPositionAxes3D(Chart chart){
        // For each group, the axis lines are projected from logical cube corners, and then labels,
        // grids and walls are computed from the projected lengths. The lines must come first,
        // because calcAxisLabels reads their physical length.
        Groups groups = chart.getContext().getGroups();
        int groupCount = groups.getChildCount();

        for (int i = 0; i < groupCount; i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            PlotArea plotArea = group.getPlotArea();
            CoordinatesSystem coord = group.getCoordinatesSystem();
            GroupOfAxis axes = group.getGroupOfAxis();
            Axis hAxis = axes.getHorizontalAxis();
            Axis vAxis = axes.getVerticalAxis();
            Axis sAxis = axes.getAxis((byte) 2) ;
            double hCross = hAxis.getCrossValue();
            double vCross = vAxis.getCrossValue();

            // Log axes store exponents, so cross values are raised to 10^x before they go to the
            // coordinate system.
            if(hAxis.isLogScaleUsed()){
               hCross = Math.pow(10, hAxis.getCrossValue()) ;
            }

            if(vAxis.isLogScaleUsed()){
               vCross = Math.pow(10, vAxis.getCrossValue()) ;
            }
            if (hAxis == null || vAxis == null) {
                continue;
            }

            axes.setLocation(plotArea.getX(), plotArea.getY());

           //////////////////////////// HORIZONTAL AXIS ////////////////////////////
            boolean[][] hPos = coord.getDrawingCube().getAxisHorizontalPos();
            // The cube's position flags choose, through getAxisValue, whether each end of the
            // horizontal axis sits at the min or the max of the horizontal and series ranges.
            double backXMax = getAxisValue(hAxis, hPos[0][0]) ;
            double backZMax = getAxisValue(sAxis, hPos[1][0]) ;
            Point2D start, end;
            if(hAxis.getAxisType() == 0){
                // For axis type 0 the horizontal value fills the first logical slot and the
                // vertical cross value the third. For other types the vertical minimum fills the
                // first slot and the horizontal value the third.
                start = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(backXMax, backZMax, vCross, false, false));
            } else {
                start = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(vAxis.getMin(), backZMax, backXMax, false, false));
            }
            double frontXMax = getAxisValue(hAxis, hPos[0][1]);
            double frontZMax = getAxisValue(sAxis, hPos[1][0]);
            if(hAxis.getAxisType() == 0){
                end = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(frontXMax, frontZMax, vCross, false, false));
            } else {
                end = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(vAxis.getMin(), frontZMax, frontXMax, false, false));
            }
            hAxis.getAxisLineView().setLine(start.getX(), start.getY(), end.getX(), end.getY());

           //////////////////////////// VERTICAL AXIS ////////////////////////////
            boolean[] vPos = coord.getDrawingCube().getAxisVerticalPos();
            // The vertical line stands at the horizontal and series corner picked by the cube, and
            // runs from the vertical min to the vertical max (as 10^x on log axes).
            double vLineXMax  = getAxisValue(hAxis, vPos[0]);
            double vLineZMax = getAxisValue(sAxis, vPos[1]);
            if(hAxis.getAxisType() == 0){
                start = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(vLineXMax, vLineZMax, vAxis.isLogScaleUsed() ? Math.pow(10.0, vAxis.getMin()) : vAxis.getMin(), false, false));
            } else {
                start = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(vAxis.getMin(), vLineZMax, hCross, false, false));
            }
            if(hAxis.getAxisType() == 0){
                end = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(vLineXMax, vLineZMax, vAxis.isLogScaleUsed() ? Math.pow(10.0, vAxis.getMax()) : vAxis.getMax(), false, false));
            } else {
                end = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(vAxis.getMax(), vLineZMax, hCross, false, false));
            }
            vAxis.getAxisLineView().setLine(start.getX(), start.getY(), end.getX(), end.getY());

            if(sAxis != null){
                //////////////////////////// SERIES AXIS ////////////////////////////
                boolean[][] sPos = coord.getDrawingCube().getAxisSeriesPos();
                double sLineXMin  = getAxisValue(hAxis, sPos[0][0]);
                double sLineZMin = getAxisValue(sAxis, sPos[1][0]);
                double sLineXMax  = getAxisValue(hAxis, sPos[0][1]);
                double sLineZMax = getAxisValue(sAxis, sPos[1][1]);

                start = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(sLineXMin, sLineZMin, vCross, false, false));
                end = coord.convertPhysicalPoint((Vertex)coord.getLogicalPosition(sLineXMax, sLineZMax, vCross, false, false));
                sAxis.getAxisLineView().setLine(start.getX(), start.getY(), end.getX(), end.getY());
            }

            // calculate tick-label
            calcAxisLabels(vAxis, false, vAxis.getAxisLineView().getAxisPhysicalLength());
            calcAxisLabels(hAxis, true, hAxis.getAxisLineView().getAxisPhysicalLength());
            if(sAxis != null){
                calcAxisLabels(sAxis, true, sAxis.getAxisLineView().getAxisPhysicalLength());
            }

            // The padding is set before the labels are positioned, so each label is offset by its
            // own font size.
            hAxis.getTickLabelsView().setAxisPadding(getAxisPadding(hAxis));
            vAxis.getTickLabelsView().setAxisPadding(getAxisPadding(vAxis));

            hAxis.getTickLabelsView().calcLabelPosition();
            vAxis.getTickLabelsView().calcLabelPosition();

            hAxis.getMajorGridView().calcGridPosition();
            hAxis.getMinorGridView().calcGridPosition();

            vAxis.getMajorGridView().calcGridPosition();
            vAxis.getMinorGridView().calcGridPosition();

            if(vAxis.getWallsView() != null){
                vAxis.getWallsView().calcWallsPosition();
            }

            if(hAxis.getWallsView() != null){
                hAxis.getWallsView().calcWallsPosition();
            }

            if(sAxis != null){
                sAxis.getTickLabelsView().setAxisPadding(getAxisPadding(sAxis));
                sAxis.getTickLabelsView().calcLabelPosition();

                sAxis.getMajorGridView().calcGridPosition();
                sAxis.getMinorGridView().calcGridPosition();

                if(sAxis.getWallsView() != null){
                    sAxis.getWallsView().calcWallsPosition();
                }
            }
        }
    }

    protected void calcPositionAxes2D(Chart chart) {
        // For each group, each axis becomes a 1 px strip at the point where the other axis
        // crosses, using coordinates relative to the plot area. The axes node is then moved to the
        // plot-area origin. Next come the line, the padding, a refitted major unit with rebuilt
        // labels, the label positions and the grids, in that order.
        Groups groups = chart.getContext().getGroups();
        int groupCount = groups.getChildCount();

        for (int i = 0; i < groupCount; i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);
            PlotArea plotArea = group.getPlotArea();
            CoordinatesSystem coord = group.getCoordinatesSystem();
            GroupOfAxis axes = group.getGroupOfAxis();

            Axis hAxis = axes.getHorizontalAxis();
            Axis vAxis = axes.getVerticalAxis();

            if (hAxis == null || vAxis == null) {
                continue;
            }

            if (hasAxesExceptRadarSurface(group)) {

                double hCross = getVisibleCrossValue(hAxis);
                double vCross = getVisibleCrossValue(vAxis);

                // The horizontal line's x comes from the vertical strip's position and the
                // vertical line's y comes from the horizontal strip's position. Both are mapped
                // through the group's coordinate system.
                PlotPoint pos = coord.getLogicalPosition(hAxis, hCross);
                PlotPoint posY = coord.getLogicalPosition(vAxis, vCross);

                Point2D start = coord.convertPhysicalPoint(pos);
                Point2D startY = coord.convertPhysicalPoint(posY);

                hAxis.setBounds(0, (int) startY.getY(), plotArea.getWidth(), 1);
                vAxis.setBounds((int) start.getX(), 0, 1, plotArea.getHeight());

            } else if (isRadarChart(group)) {
                // Radar: the horizontal axis is collapsed to nothing, and the vertical axis runs
                // from the top to the center, half the plot height, at the horizontal middle.
                int length = (int) (plotArea.getWidth() / 2.0);
                int height = (int) (plotArea.getHeight() / 2.0);

                hAxis.setBounds(0, 0, 0, 0);
                vAxis.setBounds(length, 0, 1, height);
            }

            axes.setLocation(plotArea.getX(), plotArea.getY());

            hAxis.getAxisLineView().setLine(0, 0, hAxis.getWidth(), 0);
            // The vertical line runs from the bottom of the strip up to its top.
            vAxis.getAxisLineView().setLine(0, vAxis.getHeight(), 0, 0);


            hAxis.getTickLabelsView().setAxisPadding(getAxisPadding(hAxis));
            vAxis.getTickLabelsView().setAxisPadding(getAxisPadding(vAxis));

            // The labels are rebuilt for the final pixel length before calcLabelPosition places
            // them.
            calcAxisLabels(hAxis, true, hAxis.getAxisPhysicalLength());
            calcAxisLabels(vAxis, false, vAxis.getAxisPhysicalLength());

            hAxis.getTickLabelsView().calcLabelPosition();
            vAxis.getTickLabelsView().calcLabelPosition();

            hAxis.getMajorGridView().calcGridPosition();
            hAxis.getMinorGridView().calcGridPosition();

            vAxis.getMajorGridView().calcGridPosition();
            vAxis.getMinorGridView().calcGridPosition();
        }
    }

    private double getVisibleCrossValue(Axis axis) {
        // When the axis is its own visible axis, its own cross value is used. Otherwise the value
        // comes from the visible axis: its max when crossing at max, max(min, 0) for an automatic
        // cross (min -20 gives 0, min 5 gives 5), or else the model's cross setting for a value,
        // date or category range. Log axes return 10^x.
        Axis visibleAxis = Axis.getVisibleAxis(axis);
        double result;

        if (axis == visibleAxis) {
            result = axis.getCrossValue();
            if (axis.isLogScaleUsed()) {
                result = Math.pow(10f, result);
            }
        } else {
            if (axis.isCrossedAtMax()) {
                result = visibleAxis.getMax();
            } else if (axis.isAutoCross()){
                result = Math.max(visibleAxis.getMin(), 0.0f);
            } else {
                AxisDoc model = (AxisDoc) visibleAxis.getModel();
                if (visibleAxis.isValueRanged()) {
                    result = model.getValueRange().getCrossValue();
                } else if(visibleAxis.isDateAxis()) {
                    result = model.getAxisOption().getCategoryCrossDate();
                } else {
                    result = model.getCatSerRange().getCrossPoint();
                }
            }

            if (visibleAxis.isLogScaleUsed()) {
                result = Math.pow(10f, result);
            }
        }
        return result;
    }

    private void calcPositionRenders(Chart controller) {
        // Runs after the axes have been positioned. Each render pane takes the axes node's new
        // location, or the plot area's when there are no axes, and each render view then lays out
        // its children.
        Groups groups = controller.getContext().getGroups();
        int groupCount = groups.getChildCount();

        for (int k = 0; k < groupCount; k++) {
            AxisGroup group = (AxisGroup) groups.getChild(k);
            GroupOfChartFormat groupOfRenderPane = group.getGroupOfRender();

            AbstractNode bounds = group.getGroupOfAxis().getChildCount() == 0 ? group.getPlotArea() : group.getGroupOfAxis();
            groupOfRenderPane.setLocation(bounds.getX(), bounds.getY());

            for (int i = 0; i < groupOfRenderPane.getChildCount(); i++) {
                ChartFormat renderView = (ChartFormat) groupOfRenderPane.getChild(i);
                renderView.calcChildren();
            }
        }
    }

    private void calcPositionGroupView(Chart controller) {
        // Runs last in the second pass, once axes and renders have final positions, and lets each
        // group compute its null views.
        Groups groups = controller.getContext().getGroups();
        int groupCount = groups.getChildCount();

        for (int i = 0; i < groupCount; i++) {
            AxisGroup group = (AxisGroup) groups.getChild(i);

            group.calcNullViews();
        }
    }
}
