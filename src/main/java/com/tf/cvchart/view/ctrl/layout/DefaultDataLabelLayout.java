/*
 * Sizes and places chart data labels and radar category labels. doLayout walks every axis group
 * and each of its render views, measuring each label's text, optional legend key and padding to
 * set its size. adjustLayout walks the same tree and places each label, choosing by the label
 * group's type and by chart kind: pie, radar, bar, or otherwise line or area. Placement reads the
 * width and height stored during sizing, so doLayout must run before adjustLayout for the offsets
 * to come out right. Label placement ends in setLocation on the label, through anchor codes that
 * put the label centred on, beside, above or below a physical point.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DataLabel;
import com.tf.cvchart.view.ctrl.Element;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.ElementPoint;
import com.tf.cvchart.view.ctrl.GroupOfDataLabel;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.LegendEntryKey;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Declares no fields: every method reads its inputs from the label groups it is given and writes
 * results back onto the labels, their legend keys and their text bounds.
 */
public class DefaultDataLabelLayout extends AbstractSubPartyLayout {

    
    /**
     * Passes the layouter to the superclass; the padding values used below come from the inherited
     * getPadding.
     */
    public DefaultDataLabelLayout(ChartLayouter layouter) {

        super(layouter);
    }

    /**
     * Sizing pass: for each render view in each axis group, measures its data labels and, when
     * present, its radar category labels; a null label group is skipped.
     */
    @Override
    public void doLayout(Chart chart) {

        int gCnt = chart.getContext().getGroups().getChildCount();
        
        for (int i = 0; i < gCnt; i++) {
            
            // The cast assumes every child of the groups container is an AxisGroup; any other
            // child type would throw ClassCastException.
            AxisGroup group = (AxisGroup) chart.getContext().getGroups().getChild(i);
            
            int rCnt = group.getGroupOfRender().getChildCount();
            
            for (int j = 0; j < rCnt; j++) {
                
                ChartFormat render = group.getRenderView(j);
                
                if (render.getDataLabels() != null) {
                    doLayoutDataLabels(render.getDataLabels());
                }
                
                if(render.getRadarCategoryLabels() != null) {
                    doLayoutDataLabels(render.getRadarCategoryLabels());
                }
            }
        }
    }

    /**
     * Sizes each label of one group, using the graphics of the group's root view, so all labels in
     * the group are measured with one graphics object.
     */
    protected void doLayoutDataLabels(GroupOfDataLabel groupOfDataLabels) {

        int eCnt = groupOfDataLabels.getChildCount();
        ChartGraphics g = groupOfDataLabels.getRootView().getChartGraphics();

        for (int i = 0; i < eCnt; i++) {

            DataLabel dataLabel = (DataLabel) groupOfDataLabels.getChild(i);
            
            ((ChartFormat) groupOfDataLabels.getParent())
                                .getElements()
                                .getMainElementViewAt(dataLabel.getSeriesIndex(), dataLabel.getCategoryIndex());
            
            calcSizeDataLabels(g, dataLabel);
        }
    }

    /**
     * The legend-key size for the label's font becomes the key's side length, so the key in a
     * label is sized the same way as a legend entry key for that font.
     */
    private int getAscentInDataLabel(ChartGraphics<?> g, DataLabel dataLabel) {

        return DefaultLegendLayout.getLegendKeySize(g, dataLabel.getFontIndex());
    }
    
    /**
     * Width is the displayed text width plus padding on both sides; height is the string height.
     * With a legend key, the width also grows by the key width and a further gap. For example,
     * text 50 wide with a key of side 10, if getPadding yields 3 and 5, gives 50 + 6 = 56, then 56
     * + 10 + 5 = 71; a type 1 key would be 20 wide, giving 81.
     */
    private void calcSizeDataLabels(ChartGraphics<?> g, DataLabel dataLabel) {

        int w = (g.getDisplayStringWidth(dataLabel.getFontIndex(), dataLabel.getText()) + (getPadding(3.0) * 2));
        int h = g.getStringHeight(dataLabel.getText(), dataLabel.getFontIndex(), true);

        if (dataLabel.isShowLegendKey()) {

            Rectangle keyRect = new Rectangle();
            keyRect.width = getAscentInDataLabel(g, dataLabel);
            keyRect.height = keyRect.width;

            // key type 1 uses a key twice as wide as it is high
            if (dataLabel.getKeyView().getKeyType() == 1) {

                keyRect.width = 2 * keyRect.width;
            }
            // These bounds give the key its size only; its location is set later by
            // calcPositionDataLabelLegendKey, once the label itself has been placed.
            dataLabel.getKeyView().setBounds(keyRect);
            w += keyRect.width + getPadding(5.0);
        }

        // The stored size is what every placement method below reads back through getWidth and
        // getHeight.
        dataLabel.setSize(w, h);
    }

    /**
     * Placement pass, walking the same groups and render views as doLayout and relying on the
     * sizes doLayout stored.
     */
    @Override
    public void adjustLayout(Chart chart) {
        
        int gCnt = chart.getContext().getGroups().getChildCount();
        
        for (int i = 0; i < gCnt; i++) {
            
            AxisGroup group = (AxisGroup) chart.getContext().getGroups().getChild(i);
            
            int rCnt = group.getGroupOfRender().getChildCount();
            
            for (int j = 0; j < rCnt; j++) {
                
                ChartFormat render = group.getRenderView(j);
                
                if (render.getDataLabels() != null) {
                    adjustLayoutDataLabels(render.getDataLabels());
                }
                if (render.getRadarCategoryLabels() != null) {
                    adjustLayoutDataLabels(render.getRadarCategoryLabels());
                }
            }
        }
    }

    /**
     * Type 0 groups get chart-specific placement followed by legend-key layout; any other type is
     * laid out as radar category labels around the plot.
     */
    private void adjustLayoutDataLabels(GroupOfDataLabel groupOfDataLabels) {
        
        if(groupOfDataLabels.getType() == 0){
            
            calcPositionDataLabels(groupOfDataLabels);
            // Must follow the position step, because the key location and the text bounds are
            // derived from the label's final x and y.
            calcPositionDataLabelLegendKey(groupOfDataLabels);
        }
        else{
            
            calcPositionRadarCategoryLabels(groupOfDataLabels);
        }
    }
    
    /**
     * Data Label을 차트 종류에 맞는 위치에 두는 부분입니다.
     * @param groupOfDataLabels
     */
    private void calcPositionDataLabels(GroupOfDataLabel groupOfDataLabels) {
        
        // Pie is tested before radar and radar before bar, so a view reporting more than one kind
        // takes the first matching branch; anything that is none of these goes to the line/area
        // path.
        ChartFormat render = (ChartFormat) groupOfDataLabels.getParent();
        boolean isBarChart = render.isBarChart();
        boolean isPie = render.isPieChart();
        boolean isRadar = render.isRadarChart();
        boolean isAreaChart = render.isAreaChart();
        
        if (isPie) {
            calcPositionForPie(groupOfDataLabels);
        }
        else if (isRadar) {
            calcPositionForRadar(groupOfDataLabels);
        }
        else if (isBarChart) {
            calcPositionForBar(groupOfDataLabels);
        }
        else{
            calcPositionForLineArea(groupOfDataLabels, isAreaChart);
        }
    }
    
    /**
     * Data Label의 legend key의 위치를 구합니다.
     * @param groupOfDataLabels
     */
    private void calcPositionDataLabelLegendKey(GroupOfDataLabel groupOfDataLabels) {
        
        int eCnt = groupOfDataLabels.getChildCount();
        Rectangle textBounds = new Rectangle();
        
        int leftPadding = getPadding(3.0);
        int rightPadding = getPadding(5.0);
        
        for (int i = 0; i < eCnt; i++) {
            
            DataLabel dataLabel = (DataLabel) groupOfDataLabels.getChild(i);
            
            // Labels without a legend key are left untouched by this step.
            if(dataLabel.isShowLegendKey()) {
                
                int labX = dataLabel.getX();
                int labY = dataLabel.getY();
                int labW = dataLabel.getWidth();
                int labH = dataLabel.getHeight();
                
                LegendEntryKey key = dataLabel.getKeyView();
                
                // Centres the key vertically in the label: a label at y 50 and 20 high with a
                // 10-high key puts the key at 50 + (20 - 10) / 2 = 55.
                int keyY = (labH - key.getHeight()) / 2;
                keyY += labY;
                
                // The key sits the left padding inside the label's left edge.
                key.setLocation(labX + leftPadding, keyY);
                
                // Text starts after the key width plus the right gap, and its width is the label
                // width minus the key and both paddings; with width 60, key 10 and paddings 3 and
                // 5, that leaves 42.
                textBounds.setLocation(labX + key.getWidth() + rightPadding, labY);
                textBounds.setSize(labW - (key.getWidth() + leftPadding + rightPadding), labH);
                
                dataLabel.setTextBounds(textBounds);
            }
        }
    }
    
    /**
     * Pie 차트의 data label 위치를 구합니다.
     * @param groupOfDataLabels
     */
    private void calcPositionForPie(GroupOfDataLabel groupOfDataLabels) {
        
        // Each label is matched to its element by series and category index. Pie slices get
        // angle-based placement, any other non-null element is handled as a rectangle, and labels
        // with no element keep their location.
        int eCnt = groupOfDataLabels.getChildCount();
        ChartFormat render = (ChartFormat) groupOfDataLabels.getParent();
        
        for (int i = 0; i < eCnt; i++) {
            
            DataLabel dataLabel = (DataLabel) groupOfDataLabels.getChild(i);
            Element element = render
                                .getElements()
                                .getMainElementViewAt(dataLabel.getSeriesIndex(), dataLabel.getCategoryIndex());
            if(element instanceof ElementPieShape){
                
                calcPositionForPie(dataLabel, (ElementPieShape)element);
            }
            else if(element != null) {
                // The cast assumes any non-pie element found here is an ElementPlaneShape.
                calcPositionForPieRect(dataLabel, (ElementPlaneShape) element);
            }
        }
    }
    
    private void calcPositionForRadar(GroupOfDataLabel groupOfDataLabels) {
        
        int eCnt = groupOfDataLabels.getChildCount();
        ChartFormat render = (ChartFormat) groupOfDataLabels.getParent();
        boolean isRadarArea = render.isRadarAreaChart();
        AxisGroup group = getGroupView(groupOfDataLabels);
        CoordinatesSystem coord = group.getCoordinatesSystem();
        
        for (int i = 0; i < eCnt; i++) {
            
            DataLabel dataLabel = (DataLabel) groupOfDataLabels.getChild(i);
            // Radar area charts look the element up with category index -1 instead of the label's
            // category; plain radar charts use the label's own category.
            Element element = render.getElements().getMainElementViewAt(
                                                        dataLabel.getSeriesIndex(), 
                                                        isRadarArea ? -1 : dataLabel.getCategoryIndex());
            if(isRadarArea){
                calcPositionForRadarArea(coord, render, dataLabel, (ElementPlaneShape)element);
            }
            else{
                calcPositionForRadar(render, dataLabel, (ElementPoint) element);
            }
        }
    }

    
    /**
     * Bar placement needs both the category axis (index 0) and the value axis (index 1); if either
     * is missing, no label in the group is moved.
     */
    private void calcPositionForBar(GroupOfDataLabel groupOfDataLabels) {
        
        ChartFormat render = getRenderView(groupOfDataLabels);
        boolean isStacked = render.isStacked();
        CoordinatesSystem coord = getCoordinatesSystem(groupOfDataLabels); 
        AxisGroup group = getGroupView(groupOfDataLabels);
        Axis categoryAxis = group.getAxis((byte) 0);
        Axis valueAxis = group.getAxis((byte) 1);
        
        if (categoryAxis == null || valueAxis == null) {
            return;
        }
        
        // pp is the logical position of the value axis crossing value; unstacked bars use it as
        // their baseline in placements 4 and the default.
        PlotPoint pp = coord.getLogicalPosition(valueAxis, valueAxis.getCrossValue());
        RenderData renderData = render.getRenderData();
        
        int eCnt = groupOfDataLabels.getChildCount();
        
        for (int i = 0; i < eCnt; i++) {
            
            DataLabel dataLabel = (DataLabel) groupOfDataLabels.getChild(i);
            
            // Labels of null data points are not placed and keep their previous location.
            if (!renderData.isNullData(dataLabel.getSeriesIndex(), dataLabel.getCategoryIndex())) {
                
                byte labPos = dataLabel.getLabelPlacement();
                
                // Placements 0 and 10 resolve to a default: 3 for stacked bars, which the default
                // branch centres midway along the bar, and 1 otherwise.
                if (labPos == 0 || labPos == 10) {
                    
                    labPos = isStacked ? (byte) 3
                                      : (byte) 1;
                }
                calcPositionForBar(coord, render, categoryAxis.isReversePlotOrder(), pp, dataLabel, labPos);
            }
        }
    }

    private void calcPositionForLineArea(GroupOfDataLabel groupOfDataLabels, boolean isAreaChart) {
        
        ChartFormat render = getRenderView(groupOfDataLabels);
        AxisGroup group = getGroupView(groupOfDataLabels);
        Axis valueAxis = group.getAxis((byte) 1);
        
        // Only the value axis is required here, since the line/area path never reads the category
        // axis.
        if (valueAxis == null) {
            return;
        }
        
        CoordinatesSystem coord = getCoordinatesSystem(groupOfDataLabels);
        PlotPoint pp = coord.getLogicalPosition(valueAxis, valueAxis.getCrossValue());
        RenderData renderData = render.getRenderData();
        int eCnt = groupOfDataLabels.getChildCount();
        
        for (int i = 0; i < eCnt; i++) {
            
            DataLabel dataLabel = (DataLabel) groupOfDataLabels.getChild(i);
            
            // NULL 데이타는 렌더하지 않습니다.
            if (!renderData.isNullData(dataLabel.getSeriesIndex(), dataLabel.getCategoryIndex())) {
                
                byte labPos = dataLabel.getLabelPlacement();
                
                // Default placement is 3 (centred on the point) for area charts and 8 (right of
                // the point) for line charts.
                if (labPos == 0 || labPos == 10) {
                    
                    labPos = isAreaChart ? (byte) 3 
                                         : (byte) 8;
                }
                calcPositionForLineArea(coord, render, isAreaChart, pp, dataLabel, labPos);
            }
        }
    }

    private void calcPositionForBar(CoordinatesSystem coord, ChartFormat render, boolean isReverse, PlotPoint pp,
            DataLabel dataLabel, byte labelPlacement) {

        GroupOfElements elements = render.getElements();
        boolean isHorizon = render.isHorizontalBar();
        boolean isStacked = render.isStacked();
        // ep is the element logical point for the label; base is a copy, so shifting it leaves ep
        // unchanged.
        PlotPoint ep = elements.getElementLogicalPoint(dataLabel.getSeriesIndex(), dataLabel.getCategoryIndex());
        PlotPoint base = ep.copy();
        // The floor point is fetched only for stacked bars; for unstacked bars barBasePt stays
        // null, and every use below picks pp instead.
        PlotPoint barBasePt = (isStacked) ? (elements.getElementFloorLogicalPoint(dataLabel.getSeriesIndex(),
                    dataLabel.getCategoryIndex())) : null;
        double thickness = elements.getElementLogicalWidth();
        boolean isValueBelow = false;

        // isValueBelow compares along the value direction: x for horizontal bars, y for vertical
        // ones. It is true when the crossing point's coordinate is larger than the element's, and
        // it decides which side of the anchor point the label goes.
        if (isHorizon) {
            isValueBelow = pp.getX() > ep.getX() ? true : false;
        }
        else {
            isValueBelow = pp.getY() > ep.getY() ? true : false;
        }

        // Moves base half the bar thickness across the category direction, negated when plot order
        // is reversed; with thickness 0.8 the offset is +0.4, or -0.4 when reversed.
        if (isHorizon) {
            base.setY(base.getY() + (isReverse ? -thickness / 2 : thickness / 2));
        }
        else {
            base.setX(base.getX() + (isReverse ? -thickness / 2 : thickness / 2));
        }
        Point2D newPoint;
        switch (labelPlacement) {
            // Placement 1 anchors at base: centred in 3D charts. Otherwise, if isValueBelow, it
            // uses code 7 (left) for horizontal or 6 (below) for vertical bars, else 8 (right) or
            // 5 (above).
            case 1:
                newPoint = coord.convertPhysicalPoint(base);
                if (render.is3DChart()) {
                    calcPosition((byte) 3, dataLabel, newPoint);
                }
                else if (isValueBelow) {
                    calcPosition((byte) (isHorizon ? 7 : 6), dataLabel, newPoint);
                }
                else {
                    calcPosition((byte) (isHorizon ? 8 : 5), dataLabel, newPoint);
                }
                break;
            // Placement 2 uses the same point as placement 1 with the anchor pairs swapped, so the
            // label lands on the opposite side; it has no 3D special case.
            case 2:
                newPoint = coord.convertPhysicalPoint(base);
                if (isValueBelow) {
                    calcPosition((byte) (isHorizon ? 8 : 5), dataLabel, newPoint);
                }
                else {
                    calcPosition((byte) (isHorizon ? 7 : 6), dataLabel, newPoint);
                }
                break;
            // Placement 4 first moves base along the value direction to the bar floor (stacked) or
            // to the crossing value, then applies placement 1's non-3D anchor choice.
            case 4:
                if (isHorizon) {
                    base.setX(isStacked ? barBasePt.getX() : pp.getX());
                }
                else {
                    base.setY(isStacked ? barBasePt.getY() : pp.getY());
                }
                newPoint = coord.convertPhysicalPoint(base);
                if (isValueBelow) {
                    calcPosition((byte) (isHorizon ? 7 : 6), dataLabel, newPoint);
                }
                else {
                    calcPosition((byte) (isHorizon ? 8 : 5), dataLabel, newPoint);
                }
                break;
            // Any other placement, including the resolved default 3, centres the label midway
            // between the floor or crossing value and the element point; for example, floor y 0
            // and value y 10 give y 5.
            default:
                if (isHorizon) {
                    base.setX(((isStacked ? barBasePt.getX() : pp.getX()) + base.getX()) / 2);
                }
                else {
                    base.setY(((isStacked ? barBasePt.getY() : pp.getY()) + base.getY()) / 2);
                }
                newPoint = coord.convertPhysicalPoint(base);
                calcPosition((byte) 3, dataLabel, newPoint);
                break;
        }
    }

    /**
     * Line labels anchor at the element point itself. Area labels move to the vertical midpoint
     * between the element point and either the stack floor (stacked) or the crossing value; for
     * example, value y 80 over crossing y 20 gives 50. Only y is changed.
     */
    private void calcPositionForLineArea(CoordinatesSystem coord, ChartFormat render, boolean isAreaChart, PlotPoint pp,
            DataLabel dataLabel, byte labelPlacement) {

        GroupOfElements elements = render.getElements();
        PlotPoint lp = elements.getElementLogicalPoint(dataLabel.getSeriesIndex(), dataLabel.getCategoryIndex());

        if (isAreaChart) {
            if (render.isStacked()) {
                PlotPoint bp = elements.getElementFloorLogicalPoint(dataLabel.getSeriesIndex(),
                        dataLabel.getCategoryIndex());
                lp.setY((bp.getY() + lp.getY()) / 2);
            }
            else {
                lp.setY((pp.getY() + lp.getY()) / 2);
            }
        }
        
        Point2D newPoint = coord.convertPhysicalPoint(lp);
        calcPosition(labelPlacement, dataLabel, newPoint);
    }

    
    /**
     * The cast assumes the label group's parent is a ChartFormat.
     */
    private ChartFormat getRenderView(GroupOfDataLabel groupOfDataLabels) {

        return (ChartFormat) groupOfDataLabels.getParent();
    }


    private CoordinatesSystem getCoordinatesSystem(GroupOfDataLabel groupOfDataLabels) {

        AxisGroup group = getGroupView(groupOfDataLabels);
        return group.getCoordinatesSystem();
    }


    /**
     * The axis group is the render view's grandparent, the same chain
     * calcPositionRadarCategoryLabels walks up from the label group.
     */
    private AxisGroup getGroupView(GroupOfDataLabel groupOfDataLabels) {

        ChartFormat render = getRenderView(groupOfDataLabels);
        AxisGroup group = (AxisGroup) render.getParent().getParent();
        return group;
    }
    
    /**
     * Shape type 5 or placement 3 centres the label midway between tracker points 1 and 4.
     * Otherwise the slice's mid angle drives angle placement from tracker point 1, with no gap.
     * The mid angle is the start plus half the extent, normalized, so start 30 and extent 60 give
     * 60. Labels are outer unless placement is 2, and the 3D height lowers outer labels in the
     * third- and fourth-party branches.
     */
    private void calcPositionForPie(DataLabel dataLabel, ElementPieShape pieShape) {

        byte labelPlacement = dataLabel.getLabelPlacement();
        
        if(pieShape.getShapeType() == 5 || labelPlacement == 3){

            Point2D p1 = pieShape.getTrackerPoint((byte) 1);
            Point2D p2 = pieShape.getTrackerPoint((byte) 4);
            double x = (p1.getX() +  p2.getX()) / 2.0;
            double y = (p1.getY() +  p2.getY()) / 2.0;
            
            calcPosition((byte) 3, dataLabel, x , y);
        }
        else{
            double angle = CVDocChartMathUtils.normalizeAngle(pieShape.getStartAngle() + (pieShape.getExtAngle() / 2.0));
            Point2D center = pieShape.getTrackerPoint((byte) 1);
            
            calcPositionWithAngleForPie(dataLabel, center.getX(), center.getY(), angle, 0, (labelPlacement != 2), pieShape.getThreeDimHeight());
        }
    }
    
    /**
     * Non-pie shapes are treated as rectangles. Placements 0, 1 and 9 put the label right of the
     * right edge at mid-height, 2 starts it just below the top edge's centre, and 3 centres it;
     * any other placement leaves the label where it was. The cast assumes the shape is a
     * Rectangle2D.
     */
    private void calcPositionForPieRect(DataLabel dataLabel, ElementPlaneShape planeShape) {

        byte labelPlacement = dataLabel.getLabelPlacement();
        Rectangle2D rect = (Rectangle2D) planeShape.getShape();
        
        switch(labelPlacement){
            case 0 :
            case 1 :
            case 9 :
                calcPosition((byte) 8, dataLabel, rect.getMaxX(), rect.getCenterY());
                break;
            case 2 :
                calcPosition((byte) 6, dataLabel, rect.getCenterX(), rect.getMinY());
                break;
            case 3 : 
                calcPosition((byte) 3, dataLabel, rect.getCenterX(), rect.getCenterY());
                break;
        }
    }
    
    /**
     * Radar Chart의 Series의 Data Label의 위치를 구합니다.
     * @param render
     * @param dataLabel
     * @param elemView
     */
    private void calcPositionForRadar(ChartFormat render, DataLabel dataLabel, ElementPoint elemView) {
        
        // Each category gets an equal share of the circle by index: with 6 categories, index 2
        // sits at 360 / 6 * 2 = 120 degrees. The point's coordinates are truncated to int, and the
        // label keeps a gap of 3.
        double angle = 360.0 / render.getRenderCategoryCount() * dataLabel.getCategoryIndex(); 
        
        calcPositionWithAngle(dataLabel, (int) elemView.getPoint().getX(), (int) elemView.getPoint().getY(), angle,
                3);
    }

    private void calcPositionForRadarArea(CoordinatesSystem coord, ChartFormat render, DataLabel dataLabel, 
            ElementPlaneShape elemView) {
        
        // Uses the same angle rule as the point radar, but the category count comes from the
        // label's grandparent view. The position comes from the element's logical point converted
        // to physical coordinates, not from the element view passed in.
        double angle = 360.0 / ((ChartFormat) dataLabel.getParent().getParent()).getRenderCategoryCount() * dataLabel.getCategoryIndex(); 
        GroupOfElements elements = render.getElements();
        PlotPoint lp = elements.getElementLogicalPoint(dataLabel.getSeriesIndex(), dataLabel.getCategoryIndex());
        
        Point2D p = coord.convertPhysicalPoint(lp);
        calcPositionWithAngle(dataLabel, (int) p.getX(), (int) p.getY(), angle, 3);
    }
    
    private void calcPosition(byte pos, DataLabel dataLabel, Point2D point) {

        calcPosition(pos, dataLabel, point.getX(), point.getY());
    }

    /**
     * Anchor codes: 3 centres the label on the point. 7 puts it left of the point and 8 right of
     * it, both vertically centred with a padding gap. 5 puts it above and 6 below, both
     * horizontally centred. Any other code behaves like 7. For a 40 by 20 label at (100, 50) with
     * padding 5, code 8 gives (105, 40) and code 5 gives (80, 25).
     */
    private void calcPosition(byte pos, DataLabel dataLabel, double x, double y) {

        int padding = getPadding(5.0);
        double calcHorVal, calcVerVal;
        int labW = dataLabel.getWidth();
        int labH = dataLabel.getHeight();
        int halfLabW = labW / 2;
        int halfLabH = labH / 2;
        
        switch (pos) {
            case 3:
                calcHorVal = x - halfLabW;
                calcVerVal = y - halfLabH;
                break;
            case 7:
                calcHorVal = x - labW - padding;
                calcVerVal = y - halfLabH;
                break;
            case 8:
                calcHorVal = x + padding;
                calcVerVal = y - halfLabH;
                break;
            case 5:
                calcHorVal = x - halfLabW;
                calcVerVal = y - labH - padding;
                break;
            case 6:
                calcHorVal = x - halfLabW;
                calcVerVal = y + padding;
                break;
            default:
                calcHorVal = x - labW - padding;
                calcVerVal = y - (labH / 2);
                break;
        }
        
        // The int casts truncate toward zero, so fractional positions lose up to one unit.
        dataLabel.setLocation((int) calcHorVal, (int) calcVerVal);
    }
    
    /**
     * Radar chart의 Category label의 Position을 구합니다.
     * 
     * @param groupOfDataLabels
     */
    private void calcPositionRadarCategoryLabels(GroupOfDataLabel groupOfDataLabels) {
        
        // The axis group is three parents up from the label group, and the count comes from the
        // render view's category count rather than the group's child count; the loop reads one
        // child per category.
        AxisGroup group = (AxisGroup) groupOfDataLabels.getParent().getParent().getParent();
        Axis valueAxis = group.getAxis((byte) 1);
        int cnt = ((ChartFormat)groupOfDataLabels.getParent()).getRenderCategoryCount();
        // The radius is half the plot area height, and labels sit half the value axis tick-label
        // padding beyond the rotated point.
        int r = ((AxisGroup) groupOfDataLabels.getParent().getParent().getParent()).getPlotArea().getHeight()/2;
        int padding = valueAxis.getTickLabelsView().getAxisPadding()/2;
        
        // org has x 0 and the value axis y; the rotated point's x is shifted by the value axis x
        // afterwards, while its y is used directly.
        Point2D.Double org = new Point2D.Double(0, valueAxis.getY());
        
        for(int i = 0; i < cnt; i++){
            
            DataLabel dataLabel = (DataLabel) groupOfDataLabels.getChild(i);
            
            // Category i sits at 360 / cnt * i degrees, so category 0 is at angle 0 and gets the
            // placement in calcPositionWithAngle that ends the label outerDistance before the
            // point's y.
            double angle = 360.0/cnt * i;
            
            Point2D rotatedP = CVChartMathUtils.rotate(angle, org, r);
            
            calcPositionWithAngle(dataLabel, valueAxis.getX() + (int) rotatedP.getX(), (int) rotatedP.getY(),
                    angle, padding);
        }
    }

    /**
     * The angle is first rounded to a whole degree. At 0 or 360 the label is centred horizontally
     * and ends outerDistance before y; at 180 it is centred and starts outerDistance after y.
     * Between 0 and 180 it sits right of x, and between 180 and 360 left of x, both vertically
     * centred. Angles rounding above 360 return without moving the label, while negative ones take
     * the right-hand branch. For example, 120 with x 200 and gap 3 gives a left edge of 203.
     */
    private void calcPositionWithAngle(DataLabel dataLabel, double x, double y, double angle, int outerDistance) {

        double physicalAngle = angle;
        
        physicalAngle = Math.round(physicalAngle);
        
        int labW = dataLabel.getWidth();
        int labH = dataLabel.getHeight();
        
        int halfLabW = labW/2;
        int halfLabH = labH/2;
        double calcHorVal, calcVerVal;
        
        if(physicalAngle != 0 && physicalAngle != 360) {
            
            if(physicalAngle == 180){
                
                calcHorVal = x - halfLabW;
                calcVerVal = y + outerDistance;
            }
            else if(physicalAngle < 180){
                
                calcHorVal = x + outerDistance;
                calcVerVal = y - halfLabH;
            }
            else if(physicalAngle < 360){
                
                calcHorVal = x - labW - outerDistance;
                calcVerVal = y - halfLabH;
            }
            else{
                
                return;
            }
        }
        else{
            
            calcHorVal = x - halfLabW;
            calcVerVal = y - labH - outerDistance;
        }

        dataLabel.setLocation((int)calcHorVal, (int)calcVerVal);
    }
    
    /**
     * Exact angles 0/360, 90, 180 and 270 get fixed anchors; any other angle goes through the
     * CVDocChartMathUtils quadrant tests, checked first to fourth in order. isOuter mirrors each
     * anchor across the point, and valueH is added to y only for outer labels in the third- and
     * fourth-party branches.
     */
    private void calcPositionWithAngleForPie(DataLabel dataLabel, double x, double y, double angle, 
                                                    int outerDistance, boolean isOuter, double valueH) {

        double physicalAngle = angle;
        physicalAngle = Math.round(physicalAngle);
        
        int labW = dataLabel.getWidth();
        int labH = dataLabel.getHeight();
        
        int halfLabW = labW/2;
        int halfLabH = labH/2;
        double calcHorVal, calcVerVal;
        
        if(physicalAngle != 0 && physicalAngle != 360) {
            
            // Because of the rounding, 89.6 counts as 90 and takes this fixed branch.
            if(physicalAngle == 90){
                
                calcHorVal = x - halfLabW;
                calcVerVal = isOuter ? y - labH - outerDistance : y + outerDistance;
            }
            else if(physicalAngle == 180){
                
                calcHorVal = isOuter ? x - labW - outerDistance : x + outerDistance;
                calcVerVal = y - halfLabH;
            }
            else if(physicalAngle == 270){
                
                calcHorVal = x - halfLabW;
                calcVerVal = isOuter ? y + outerDistance : y - labH - outerDistance;
            }
            else {
                if (CVDocChartMathUtils.isAngleFirstParty(physicalAngle)) {
                    calcHorVal = isOuter ? x + outerDistance : x - labW - outerDistance;
                    calcVerVal = isOuter ? y - labH - outerDistance : y + outerDistance;
                }
                else if (CVDocChartMathUtils.isAngleSecondParty(physicalAngle)) {
                    calcHorVal = isOuter ? x - labW - outerDistance : x + outerDistance;
                    calcVerVal = isOuter ? y - labH - outerDistance : y + outerDistance;
                }
                else if (CVDocChartMathUtils.isAngleThirdParty(physicalAngle)) {
                    calcHorVal = isOuter ? x - labW - outerDistance : x + outerDistance;
                    calcVerVal = isOuter ? y + outerDistance + valueH : y - labH - outerDistance;
                }
                else {
                    calcHorVal = isOuter ? x + outerDistance : x - labW - outerDistance;
                    calcVerVal = isOuter ? y + outerDistance + valueH : y - labH - outerDistance;
                }
            }
        }
        else{
            
            // At 0 or 360, an outer label starts right of x and an inner one ends left of it; both
            // are vertically centred.
            calcHorVal = isOuter ? x + outerDistance : x - labW - outerDistance;
            calcVerVal = y - halfLabH;
        }

        dataLabel.setLocation((int)calcHorVal, (int)calcVerVal);
    }
}
