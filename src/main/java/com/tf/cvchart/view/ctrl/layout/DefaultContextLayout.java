/*
 * Places the chart's context rectangle inside the chart view, then hands it to the data-table and
 * groups layouts. doLayout takes one of two sizing paths. When the parent layouter reports auto
 * layout, the rectangle is the chart size minus margins summed from the chart title, legend, axis
 * titles and a gap chosen by chart type, and it is then reshaped for pie, 3D pie and bop-pop
 * charts. Otherwise it starts from the first chart group's stored area position, scaled from
 * 1/4000 units and clipped to the same margins. adjustLayout runs the two sub-layouts in the
 * reverse of doLayout's order.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DataLabel;
import com.tf.cvchart.view.ctrl.GroupOfDataLabel;
import com.tf.cvchart.view.ctrl.Groups;

import java.awt.Rectangle;

public class DefaultContextLayout extends AbstractSubPartyLayout {
	
    /**
     * Minimum context side in unzoomed pixels; getContextMinSize multiplies it by the zoom ratio,
     * e.g. zoom 1.5 gives (int)67.5 = 67.
     */
    private static byte CONTEXT_MIN_SIZE = 45;
    
    private DefaultDataTableLayout datatableLayout;
    private DefaultGroupsLayout groupsLayout;
    
    /**
     * Both sub-layouts get the same ChartLayouter as this class, so zoom, scale factor and
     * auto-layout queries all go to one parent.
     */
    public DefaultContextLayout(ChartLayouter chartLayoutMgr) {
        super(chartLayoutMgr);
        
        datatableLayout = new DefaultDataTableLayout(chartLayoutMgr);
        groupsLayout = new DefaultGroupsLayout(chartLayoutMgr);
    } // end DefaultContextLayout
    
    /**
     * The context bounds are written first, and only then are the data table and the groups laid
     * out.
     */
    public void doLayout(Chart chartView) { 
        
        if(getParentLayoutMgr().isAutoLayout()) { 
            calcSizeContextAuto(chartView);
        } else {
            calcSizeContextCustom(chartView);
        }
        datatableLayout.doLayout(chartView);
        groupsLayout.doLayout(chartView);
    } // end doLayout
    
    public void adjustLayout(Chart chartView) {
        groupsLayout.adjustLayout(chartView);
        datatableLayout.adjustLayout(chartView);
    } // end adjustLayout
    
    
    /**
     * Every margin is at least getPadding(5.0). For example, a 400x300 chart with margins top 50,
     * bottom 20, left 30 and right 40 gives x=30, y=50, width=330 and height=230, before
     * adjustContextSize reshapes it.
     */
    private void calcSizeContextAuto(Chart chartView) {
        Rectangle contextRect = chartView.getContext().getBounds();
        
        int topMargin    = Math.max(calcTopMargin(chartView), getPadding(5.0));
        int bottomMargin = Math.max(calcBottomMargin(chartView), getPadding(5.0));
        int leftMargin   = Math.max(calcLeftMargin(chartView), getPadding(5.0));
        int rightMargin  = Math.max(calcRightMargin(chartView), getPadding(5.0));
        
        contextRect.y = topMargin;
        contextRect.height = chartView.getHeight() - (topMargin + bottomMargin);
        contextRect.x = leftMargin;
        contextRect.width = chartView.getWidth() - (leftMargin + rightMargin);
        chartView.getContext().setBounds(contextRect);
        
        adjustContextSize(chartView);
    } // end calcSizeContextAuto
    
    
    /**
     * Only chart group 0 supplies the stored position; the x and width scale with the chart width
     * and the y and height scale with the chart height.
     */
    private void calcSizeContextCustom(Chart chartView) {
        ChartGroupDoc axisgrp = ((ChartDoc)chartView.getModel()).getChartGroupAt(0);
        
        //a. Calc
        int groupRectWidth  = chartView.getWidth();
        int groupRectHeight = chartView.getHeight();
        
        
        // calculate real rectangle (position is stored in 1/4000 units of the chart size)
        int lx = (int) (axisgrp.getGroupAreaPosition().getX() * groupRectWidth  / 4000f);
        // For example, a stored x of 400 on an 800-pixel-wide chart gives lx = 400*800/4000 = 80.
        int ty = (int) (axisgrp.getGroupAreaPosition().getY() * groupRectHeight / 4000f);
        int rw = (int) (axisgrp.getGroupAreaPosition().getWidth()  * groupRectWidth  / 4000f);
        int bh = (int) (axisgrp.getGroupAreaPosition().getHeight() * groupRectHeight / 4000f);
        
        // First pass: keep the rectangle off the chart edges by at least this padding, and cap its
        // size at the chart size minus twice the padding.
        final int margin = getPadding(5.0); 
        lx = Math.max(lx, margin);
        ty = Math.max(ty, margin);
        rw = Math.min(rw, groupRectWidth - margin * 2);
        bh = Math.min(bh, groupRectHeight - margin * 2);
        
        // Pull the far edges in so that at least one padding is left before the chart's bottom and
        // right edges.
        if (ty+bh+margin >= groupRectHeight) bh = groupRectHeight - ty - margin;
        if (lx+rw+margin >= groupRectWidth) rw = groupRectWidth - lx - margin;
        
        //b. Adapt
        
        
        int topMargin    = Math.max(calcTopMargin(chartView), getPadding(5.0));
        int bottomMargin = Math.max(calcBottomMargin(chartView), getPadding(5.0));
        int leftMargin   = Math.max(calcLeftMargin(chartView), getPadding(5.0));
        int rightMargin  = Math.max(calcRightMargin(chartView), getPadding(5.0));
        
        // c. Adjust
        
        if (ty < topMargin) {
            bh = bh - Math.abs(topMargin - ty);
            ty = topMargin;
        }
        
        if (lx < leftMargin) {
            rw = rw - Math.abs(leftMargin - lx);
            lx = leftMargin;
        }
        
        // Trim the width so the right edge ends at the right margin. For example, width 800,
        // rightMargin 60, lx 100 and rw 700: 800 exceeds 740, so rw becomes 640.
        if ((lx + rw) > (groupRectWidth - rightMargin)) {
            rw = rw - Math.abs((groupRectWidth - rightMargin) - (lx + rw));
        }
        
        if ((ty + bh) > (groupRectHeight - bottomMargin)) {
            bh = bh - Math.abs((groupRectHeight - bottomMargin) - (ty + bh));
        }
        
        chartView.getContext().setBounds(lx, ty, rw, bh);
    }
    
    
    /**
     * get the TopMargin Space for the Context Rectangle
     *
     * @return the TopMargin value for the Context Rectangle
     */
    protected int calcTopMargin(Chart chartView) {
        // Adds up the stacked space above the context: the chart title (only when auto-positioned)
        // plus its margin, the legend when its position code is 2 or 1, axis title 3 when it is
        // auto-positioned on a non-3D chart, and finally the context gap.
        int ytop   = 0;
        
        // chartView Spaces
        if (isExistChartTitle(chartView) && isTextAutoPosition(chartView.getChartTitle())) {
            ytop += calcChartTitleTopMargin(chartView) + chartView.getChartTitle().getHeight();
        }
        
        if (isExistLegend(chartView, (byte) 2) || isExistLegend(chartView, (byte) 1)) {
            ytop += calcLegendTopMargin(chartView)  + chartView.getLegend().getHeight();
        }
        
        // Axes Spaces
        if (isExistAxisTitle(chartView, (byte) 3) && isTextAutoPosition(getAxisTitle(chartView, (byte) 3)) && 
                !is3DChart(chartView)) {
            ytop += calcAxisTitleTopMargin(chartView) + getAxisTitle(chartView, (byte) 3).getHeight();
        }
        
        // Context Spaces
        ytop += calcContextTopMargin(chartView);
        
        return ytop;
    } // end calcTopMargin
    
    /**
     * get the BottomMargin Space for the Context Rectangle
     *
     * @return the BottomMargin value for the Context Rectangle
     */
    protected int calcBottomMargin(Chart chartView) {
        // Same stacking as calcTopMargin, but for the space below: legend code 0 and axis title 1.
        int ybottom = 0;
        
        // chartView Spaces
        if (isExistLegend(chartView, (byte) 0)) {
            ybottom += calcLegendBottomMargin(chartView) + chartView.getLegend().getHeight();
        }
        
        // Axes Spaces
        if (isExistAxisTitle(chartView, (byte) 1) && isTextAutoPosition(getAxisTitle(chartView, (byte) 1)) && !is3DChart(chartView)) {
            ybottom += calcAxisTitleBottomMargin(chartView) + getAxisTitle(chartView, (byte) 1).getHeight();
        }
        
        // Context Spaces
        ybottom += calcContextBottomMargin(chartView);
        
        return ybottom;
    } // end calcBottomMargin
    
    /**
     * get the LeftMargin Space for the Context Rectangle
     *
     * @return the LeftMargin value for the Context Rectangle
     */
    protected int calcLeftMargin(Chart chartView) {
        // Space to the left: legend code 4 and axis title 0, then the context gap.
        int xleft  = 0;
        
        // chartView Spaces
        if (isExistLegend(chartView, (byte) 4)) {
            xleft  += calcLegendLeftMargin(chartView) + chartView.getLegend().getWidth(); 
        }
        
        // Axes Spaces
        if (isExistAxisTitle(chartView, (byte) 0) && isTextAutoPosition(getAxisTitle(chartView, (byte) 0)) && !is3DChart(chartView)) {
            xleft  += calcAxisTitleLeftMargin(chartView) + getAxisTitle(chartView, (byte) 0).getWidth();
        }
        
        // Context Spaces
        xleft += calcContextLeftMargin(chartView);
        
        return xleft;
    } // end calcLeftMargin
    
    /**
     * get the RightMargin Space for the Context Rectangle
     *
     * @return the RightMargin value for the Context Rectangle
     */
    protected int calcRightMargin(Chart chartView) {
        // Legend code 1 is counted here as well as in calcTopMargin. Axis titles 2 and 4 are both
        // added, each with its own right margin, so both can stack on the right side.
        int xright = 0;
        
        // chartView Spaces
        if (isExistLegend(chartView, (byte) 3) || isExistLegend(chartView, (byte) 1)) {
            xright  += calcLegendRightMargin(chartView) + chartView.getLegend().getWidth();
        }
        
        // Axes Spaces
        if (isExistAxisTitle(chartView, (byte) 2) && isTextAutoPosition(getAxisTitle(chartView, (byte) 2)) && !is3DChart(chartView)) {
            xright  += calcAxisTitleRightMargin(chartView) + getAxisTitle(chartView, (byte) 2).getWidth();
        }
        if (isExistAxisTitle(chartView, (byte) 4) && isTextAutoPosition(getAxisTitle(chartView, (byte) 4)) && !is3DChart(chartView)) {
            xright  += calcAxisTitleRightMargin(chartView) + getAxisTitle(chartView, (byte) 4).getWidth();
        }
        
        // Context Spaces
        xright += calcContextRightMargin(chartView);
        
        return xright;
    } // end calcRightMargin
    
    
    
    /// protected method
    
    protected int getContextMargin(Chart chartView) {
        int margin;
        
        // The pie check comes first, so a chart that passes both the pie and radar tests gets the
        // 28 padding.
        if(isPieGroupChart(chartView)) { 
            margin = getPadding(28.0);
        } else if(isRadarGroupChart(chartView)) {
            margin = getPadding(20.0);
        } else {
            margin = getPadding(15.0);
        }
        
        return margin;
    }
    
    // Context Spaces
    /**
     * get the Top Margin value for the Context Rectangle
     *
     * @return the Top Margin value for the Context Rectangle
     */
    protected int calcContextTopMargin(Chart chartView) {
        int topMargin;
        
        // Priority order: an axis title on this side of a non-3D chart gives zero gap, then a top
        // legend gives 12, then a chart title gives 20, and otherwise the chart-type margin
        // applies. The axis-title test here does not require auto-positioning, unlike
        // calcTopMargin.
        if (isExistAxisTitle(chartView, (byte) 3) && !is3DChart(chartView)) {
            topMargin = getPadding(0.0);
        } else {
            if (isExistLegend(chartView, (byte) 2) || isExistLegend(chartView, (byte) 1)) {
                topMargin = getPadding(12.0);
            } else {
                if (isExistChartTitle(chartView)) {
                    topMargin = getPadding(20.0);
                } else {
                    topMargin = getContextMargin(chartView);
                }
                
            }
        }
        
        return topMargin;
    } // end calcContextTopMargin
    
    /**
     * get the Bottom Margin value for the Context Rectangle
     *
     * @return the Bottom Margin value for the Context Rectangle
     */
    protected int calcContextBottomMargin(Chart chartView) {
        // Same priority as the top gap: axis title 1 on a non-3D chart gives zero, legend code 0
        // gives 11, and otherwise the chart-type margin applies.
        int bottomMargin;
        
        if (isExistAxisTitle(chartView, (byte) 1) && !is3DChart(chartView)) {
            bottomMargin = getPadding(0.0);
        } else {
            if (isExistLegend(chartView, (byte) 0)) {
                bottomMargin = getPadding(11.0);
            } else {
                bottomMargin = getContextMargin(chartView);
            }
        }
        
        return bottomMargin;
    } // end calcContextBottomMargin
    
    /**
     * get the Left Margin value for the Context Rectangle
     *
     * @return the Left Margin value for the Context Rectangle
     */
    protected int calcContextLeftMargin(Chart chartView) {
        int leftMargin;
        
        if (isExistAxisTitle(chartView, (byte) 0) && !is3DChart(chartView)) {
            leftMargin = getPadding(0.0);
        } else {
            if (isExistLegend(chartView, (byte) 4)) {
                leftMargin = getPadding(13.0);
            } else {
                leftMargin = getContextMargin(chartView);
            }
        }
        
        return leftMargin;
    } // end calcContextLeftMargin
    
    
    
    /**
     * get the Right Margin value for the Context Rectangle
     *
     * @return the Right Margin value for the Context Rectangle
     */
    protected int calcContextRightMargin(Chart chartView) {
        int rightMargin;
        
        if (isExistAxisTitle(chartView, (byte) 2) && !is3DChart(chartView)) {
            rightMargin = getPadding(0.0);
        } else {
            if (isExistLegend(chartView, (byte) 3) || isExistLegend(chartView, (byte) 1)) {
                rightMargin = getPadding(13.0);
            } else {
                rightMargin = getContextMargin(chartView);
            }
        }
        
        return rightMargin;
    } // end calcContextRightMargin
    
    /**
     * Order matters: pie data labels shrink the rectangle first, then the minimum size is
     * enforced, then the shape is fitted to bop-pop or pie proportions, and only the final
     * rectangle is written back.
     */
    protected void adjustContextSize(Chart chartView) { 
    	
        Groups grps    = chartView.getContext().getGroups();
        Rectangle rect = chartView.getContext().getBounds();
        
        int grpCount     = grps.getChildCount();
        
        if (isPieGroupChart(chartView)) {
            adjustContextSizeForDataLabel(rect, grps);
        }
        int contextMinSize = getContextMinSize();
        
        // Widening is centered by moving x back by half the shortfall. At zoom 1, a width of 25
        // gives x -= 10 and a width of 45.
        if (rect.width < contextMinSize) {
            rect.x -= (contextMinSize - rect.width)/ 2;
            rect.width = CONTEXT_MIN_SIZE;
        }
        
        if (rect.height < contextMinSize) {
            rect.y -= (contextMinSize - rect.height) / 2;
            rect.height = CONTEXT_MIN_SIZE;
        }
        
        // The bop-pop fit applies only when there is exactly one group; it reads render view 0 of
        // group 0.
        if (grpCount == 1 && isBopPopChartGroup(chartView)) {
            ChartFormat chartFormat = ((AxisGroup)grps.getChild(0)).getRenderView(0);
            adjustContextSizeForBopPop(rect, chartFormat);
        } else if (isPieGroupChart(chartView)) {
            if (is3DChart(chartView)) { // 입체 원형차트 전용
                ChartFormat chartFormat = ((AxisGroup)grps.getChild(0)).getRenderView(0);
                adjustContextSizeForPie3D(rect, chartFormat);
            } else { // 보통의 원형차트 전용
                adjustRactangleToRegularSquare(rect);
            }
        }
        
        chartView.getContext().setBounds(rect);
    }
    
    /**
     * Adjust the square size equal width and height.
     */
    public static void adjustRactangleToRegularSquare(Rectangle rect) {
	    // Shrinks the longer side to the shorter one and shifts by half the difference, so the
	    // square stays centered. For example, 300x200 becomes 200x200 with x increased by 50. The
	    // compound assignment truncates a half-pixel gap back to int.
	    if( rect.height > rect.width) {
            float gap = rect.height - rect.width;
            rect.height = rect.width;
            rect.y += gap / 2;
        } else if( rect.height < rect.width) {
            float gap = rect.width - rect.height;
            rect.width = rect.height;
            rect.x += gap / 2;
        }
    }
    
    /**
     * Only pie groups that are not doughnuts are checked, and only each render view's first data
     * label. Placement codes 1, 9 and 0 reserve room for the label text on both sides.
     */
    private void adjustContextSizeForDataLabel(Rectangle rect, Groups grps) {
        int grpCount = grps.getChildCount();
        
        ChartGraphics<?> cg = grps.getRootView().getChartGraphics();
        
        for (int i = 0; i < grpCount; i++) {
            AxisGroup axGrp = (AxisGroup)grps.getChild(i);
            
            int chartTypeCount = axGrp.getGroupOfRender().getChildCount();
            
            for (int j = 0; j < chartTypeCount; j++) {
                ChartFormat chartFormat = axGrp.getRenderView(j);
                
                GroupOfDataLabel dataLabels = chartFormat.getDataLabels();
                
                if (!axGrp.isPieChartGroup() || (axGrp.isDoughnutGroup())) {
                    continue;
                }
                
                if (dataLabels.getChildCount() > 0) {
                    DataLabel dl = (DataLabel)dataLabels.getChild(0);  
                    
                    if (dl.getLabelPlacement() == 1 || 
                            dl.getLabelPlacement() == 9 || 
                            dl.getLabelPlacement() == 0) {
                        
                        double dataLabelWidth  = cg.getStringWidth(dl.getFontIndex(), dl.getText());
                        double dataLabelHeight = cg.getStringHeight(null, dl.getFontIndex(), true, false);
                        
                        // The rectangle shrinks by twice the label's text width and twice its font
                        // height, and moves inward by one of each, so it stays centered.
                        rect.width = (int)(rect.width - dataLabelWidth * 2);
                        rect.height = (int)(rect.height - dataLabelHeight * 2);
                        rect.x = (int)(rect.x + dataLabelWidth);
                        rect.y = (int)(rect.y + dataLabelHeight);
                        // The break ends only this group's render-view loop, so every qualifying
                        // pie group shrinks the rectangle again.
                        break;
                    }
                }
            }
        }
        
    }
    
    private int getContextMinSize() {
        return (int) (CONTEXT_MIN_SIZE * getParentLayoutMgr().getZoomRatio());
    }
    
    /**
     * Fits the context rectangle to the height needed by a 3D pie at its elevation angle
     * and centers it.
     *
     * @param rect chart context bounds
     */
    protected void adjustContextSizeForPie3D(Rectangle rect, ChartFormat chartFormat) {
        // For example, a 400x300 rectangle at 30 degrees elevation: (50*cos30 + 400*sin30)/400 is
        // about 0.608, so height3D = round(244.3) = 244, which fits; y moves down by 28 and the
        // height becomes 244. Note that rect.width/8 is integer division.
        int realElevation = ((ChartFormatDoc)chartFormat.getModel()).get3DOption().getElevationAngle();
        // ratio of the needed height to the width for the elevation angle
        double formular = ((rect.width/ 8 * Math.cos(Math.toRadians(realElevation)) + rect.width * Math.sin(Math.toRadians(realElevation))) / rect.width);
        int height3D = Math.round((float)formular * rect.width + 1);
        
        // If the pie is too tall, the width is scaled by the height ratio and centered
        // horizontally, and the height is recomputed from the new width.
        if (height3D > rect.height) {
            int width3D = Math.round(rect.width * ((float)rect.height / height3D));
            rect.x  = rect.x + ((rect.width - width3D) / 2);
            rect.width = width3D;
            height3D = Math.round((float)formular * (float)width3D + 1);
        }
        // center vertically
        rect.y = rect.y + ((rect.height - height3D) / 2);
        rect.height = height3D;
    }
    
    /**
     * BOPPOP의 Context 크기 조절 알고리즘<br/>
     * 
     * @param rect
     *          부모 레이아웃 매니저에서 받은 원래 사각형 영역
     * @param chartFormat
     *          BOPPOP 차트의 파라미터 참조를 위한 chartFormat
     */
	protected void adjustContextSizeForBopPop(Rectangle rect, ChartFormat chartFormat) {
        // Gap and second-pie size are read as percentages of the chart-type record. The width is
        // the first shape (full height), plus the gap, plus the second shape.
        BopPopRec bopRec = (BopPopRec)((ChartFormatDoc)chartFormat.getModel()).getChartTypeRec();
        float deltaRatio = bopRec.getGap() / 100f;
        float spaceRatio = bopRec.getPie2Size() / 100f;
        int size = rect.height;
        int secondShapeSize;
        int firstShapeSize;
        int gap;
        int width;
        boolean isPieClosed = (bopRec.getPieType() == 2);
        
        // When getPieType() is 2, the second shape is half the height times its ratio and the gap
        // is a quarter of the height times the gap ratio; otherwise they are the full height and
        // half the height.
        if(isPieClosed) {
            
            secondShapeSize = (int)(size / 2f * spaceRatio);
            gap = (int)(size / 4f * deltaRatio);
            firstShapeSize = size;
            
        } else {
            
            secondShapeSize = (int)(size * spaceRatio);
            gap = (int)(size / 2f * deltaRatio);
            firstShapeSize = size;
        }
        width = secondShapeSize + (gap + firstShapeSize);
        
        // If too wide, the height is scaled by rect.width/width and the parts are recomputed. For
        // example, a 300x200 rectangle with pie2Size 75, gap 100 and a type other than 2 gives
        // 150+100+200 = 450, then size 133, second 99, gap 66 and width 298; the result is then
        // centered with x += 1 and y += 33.
        if(width > rect.width) {
            size = (int)((float)rect.width / width * rect.height);
            if(isPieClosed) {
                secondShapeSize = (int)(spaceRatio * (size / 2));
                gap = (int)(deltaRatio * (size / 4));
                firstShapeSize = size;
            } else {
                secondShapeSize = (int)(spaceRatio * size);
                gap = (int)(deltaRatio * (size / 2));
                firstShapeSize = size;
            }
            width = secondShapeSize + (gap + firstShapeSize); 
        }
        
        int height = size;
        
        rect.x = rect.x + ((rect.width - width) / 2);
        rect.y = rect.y + ((rect.height - height) / 2);
        rect.width = width;
        rect.height = height;
        
    }
    
}
