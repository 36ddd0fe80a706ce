/*
 * Builds and places the drop bars of a chart format, one per rendered category, each spanning the
 * first and last series values. loadChildren picks the up or down bar document for each category
 * and adds a null child where either value is missing, so child i stays matched to category i;
 * calcPositions relies on that match. Positions come from the axis group's coordinate system: x
 * from series 0's element point, y and height from the two series values, and width from the
 * category axis length and the up bar's gap width.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Point2D;

public class GroupOfDropBar extends CompositeNode {
    /**
     * constructor
     *
     * @param doc
     * @param parent
     */
    public GroupOfDropBar(Node doc, AbstractNode parent) {
        super(doc, parent);
    }


    /**
     * creates an up or down drop bar per category, or a null child
     * where the first or last series has no value.
     */
    @Override
    public void loadChildren() {
        removeAll();
        DropBar dropBar;
        DropBarDoc dBarUpDoc, dBarDownDoc;

        ChartFormatDoc chartFmtDoc = (ChartFormatDoc)getModel();
        dBarUpDoc = chartFmtDoc.getUpDropBar();
        dBarDownDoc = chartFmtDoc.getDownDropBar();
        
        int numCategory = ((ChartFormat)getParent()).getRenderCategoryCount();
        int lastSeriesIndex = ((ChartFormat)getParent()).getRenderSeriesCount() - 1;
        Double categoryValue0, categoryValue1;
        RenderData renderData = ((ChartFormat)getParent()).getRenderData();
        
        for(int i=0 ; i<numCategory ; i++) {
            categoryValue0 = renderData.get((byte) 0, 0, i);
            categoryValue1 = renderData.get((byte) 0, lastSeriesIndex, i);
            
            // Up when the last series exceeds the first; equal values give a down bar.
            if(categoryValue0 != null && categoryValue1 != null) {
                if(categoryValue1 > categoryValue0) {
                    dropBar = new DropBar(dBarUpDoc, this);
                    // Type 0 marks an up bar and type 1 a down bar.
                    dropBar.setType((byte) 0);
                } else {
                    dropBar = new DropBar(dBarDownDoc, this);
                    dropBar.setType((byte) 1);
                }
                add(dropBar);
            } else {
                // Placeholder that calcPositions skips.
                add(null);
            }
        }
    }


    /**
     * sets size and location of each drop bar.
     */
    public void calcPositions() {
        if(getChildCount() == 0)
            return;
        
        AxisGroup axisGrp = (AxisGroup)getParent().getParent().getParent();
        int numCategory = ((ChartFormat)getParent()).getRenderCategoryCount();
        int lastSeriesIndex = ((ChartFormat)getParent()).getRenderSeriesCount() - 1;
        int dropBarWidth = getBarWidth();
        int plotWidth = axisGrp.getPlotArea().getWidth();
        double barWidth;
        double dropBarHeight;
        double locX, locY;
        DropBar dropBar;
        RenderData renderData = ((ChartFormat)getParent()).getRenderData();
        CoordinatesSystem cs = axisGrp.getCoordinatesSystem();
        GroupOfElements groupOfElements = ((ChartFormat)getParent()).getElements();
        
        for(int i=0 ; i<numCategory ; i++) {
            dropBar = (DropBar)getChild(i);
            
            if(dropBar == null)
                continue;

            // get logical points
            PlotPoint logPtMiddle = groupOfElements.getElementLogicalPoint(0, i);
            // Both ends use series 0's category value, and missing values count as 0.
            Double values = renderData.get((byte) 0, 0, i);
            Double categories = renderData.get((byte) 1, 0, i);
            PlotPoint logPt0 = cs.getLogicalPosition(
                    (categories == null)? 0 : categories.doubleValue(), 0, 
                    (values == null)? 0 : values.doubleValue(), true, false);
            
            values = renderData.get((byte) 0, lastSeriesIndex, i);
            PlotPoint logPt1 = cs.getLogicalPosition(
                    (categories == null)? 0 : categories.doubleValue(), 0, 
                    (values == null)? 0 : values.doubleValue(), true, false);
            
            // convert into physical points
            Point2D phyPt0 = cs.convertPhysicalPoint(logPt0);
            Point2D phyPt1 = cs.convertPhysicalPoint(logPt1);
            Point2D phyPtMiddle = cs.convertPhysicalPoint(logPtMiddle);
            
            // calc position
            dropBarHeight = Math.abs(phyPt0.getY() - phyPt1.getY());
            locX = phyPtMiddle.getX() - (double)dropBarWidth / 2;
            // Top edge is the smaller y of the two ends; the height above is their pixel distance.
            locY = Math.min(phyPt0.getY(), phyPt1.getY());
            
            // recalc size: half width at the plot area edges
            if(locX < 0) {
                // A bar crossing the left edge starts at 0 with half width, and one crossing the
                // right edge keeps its x with half width. Example: width 20 centered at x 5 gives
                // locX -5, so it is placed at 0 with width 10.
                locX = 0;
                barWidth = (double)dropBarWidth / 2;
            } else if(locX + dropBarWidth > plotWidth) {
                barWidth = (double)dropBarWidth / 2;
            } else {
                barWidth = dropBarWidth;
            }
            
            // setSize
            dropBar.setSize((int)barWidth, (int)dropBarHeight);
            dropBar.setLocation((int)locX, (int)locY);
        }
    }
    
    
    /**
     * gets dropBar width.
     * 
     * @return
     */
    private int getBarWidth() {
        int maxLengthOfAxis = ((AxisGroup)getParent().getParent().getParent()).getAxis((byte) 0).getAxisPhysicalLength();
        float numCategory = ((ChartFormat)getParent()).getRenderCategoryCount();
        
        // When the axis does not cross between categories, the length is split into n-1 intervals,
        // with a minimum of 1.
        numCategory = (!((AxisGroup)getParent().getParent().getParent()).getAxis((byte) 0).isAxisBetweenCategories())? 
            Math.max(numCategory - 1, 1) : numCategory;
        
        // Example: axis length 600, five categories crossing between, gap 150 (1.5) gives 600 / 5
        // / 2.5 = 48; not crossing between gives 600 / 4 / 2.5 = 60. The cast truncates.
        return (int)(maxLengthOfAxis / numCategory / (1 + getGapWidth()));
    }
    
    
    /**
     * @return gap width of the up drop bar as a fraction.
     */
    private float getGapWidth() {
        // Gap width is stored as a percentage, so 150 becomes 1.5. Only the up bar's option is
        // read.
        return ((ChartFormatDoc)getModel()).getUpDropBar().getDropBarOption().getGapWidth() / 100.0F;
    }
    
}
