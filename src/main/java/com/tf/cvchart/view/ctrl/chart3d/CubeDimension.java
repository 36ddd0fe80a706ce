/*
 * Sizes a 3D chart's plot cube and scales it to its pixel area. init derives half-extents for
 * width (fixed at 1), height and depth from the group's 3D depth and gap settings, its category
 * and series counts, and the aspect of the bounds rectangle, so setBounds must come before init.
 * createCube turns the half-extents into eight corners centred on the origin, and
 * getObjectSizeCubic divides a bounds side by the cube's space diagonal to give a pixels-per-unit
 * scale. getWidth, getHeight and getDepth return full extents, twice the stored ratios.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.awt.Rectangle;

public class CubeDimension {
    private Rectangle m_bounds = new Rectangle();
    /**
     * Holds half-extents: x, y and z are half of the cube's width, height and depth.
     */
    private Vertex    m_cubeSize = new Vertex();          //Cube 3 side dimension
    private AxisGroup m_groupView;
    
    /**
     * reserved constructor.
     */
    private CubeDimension() {}
    
    /**
     * constructor
     * 
     * @param groupView
     */
    public CubeDimension(AxisGroup groupView) {
        this();
        
        m_groupView = groupView;
    }
    
    /**
     * it sets CubeDimension.
     * 
     * @param width
     * @param height
     * @param depth
     */
    public void setCubeDimension(double width , double height , double depth) {
        m_cubeSize.setVertex(width, height, depth);
    }
    
    /**
     * get the size of object to render the chart
     * 
     * @param width true: use the larger bounds side, false: use the smaller bounds side
     */
    public double getObjectSizeCubic(boolean width) {
        int target = 0;
        
        if(width == true) {
            target = Math.max(m_bounds.width, m_bounds.height);
        } else {
            target = Math.min(m_bounds.width, m_bounds.height);
        }
        
        // Space diagonal of the full cube; with half-extents (1, 0.5, 0.25) it is sqrt(4 + 1 +
        // 0.25) ≈ 2.291, so 400x300 bounds with width true give 400 / 2.291 ≈ 174.6.
        double diameter = Math.sqrt(powWidth() + powHeight() + powDepth());
        
        return ((double) target / diameter);
    }
    
    /**
     * Copies the half-extent vertex and negates each axis whose flag is false, giving one corner
     * of a box centred on the origin.
     */
    private Vertex switchedPoint(boolean width, boolean height, boolean depath) {
        Vertex v = new Vertex(m_cubeSize);
        if (!width) {
            v.x = -v.x; 
        }
        if (!height) {
            v.y = -v.y;
        }
        if (!depath) {
            v.z = -v.z; 
        }
        return v;
    }
    public Vertex[] createCube() {
        
        // Corners 0 to 3 lie on the bottom face (negative y) and 4 to 7 on the top face in the
        // same order; x is negative for 0, 3, 4, 7 and z is positive for 0, 1, 4, 5.
        Vertex[] v = new Vertex[] {
             switchedPoint(false, false, true)
            ,switchedPoint(true, false, true)
            ,switchedPoint(true, false, false)
            ,switchedPoint(false, false, false)
            ,switchedPoint(false, true, true)
            ,switchedPoint(true, true, true)
            ,switchedPoint(true, true, false)
            ,switchedPoint(false, true, false)
            };
        
        return v;
    }

    //update Cube Dimension by setting
    public void init() {
        double width = 1;
        double height = 0;
        double depth = 0;
        
        int nCateNum = 0;
        int nSeriesNum = 0;
        
        AxisGroup grp = getGroupView();
        Axis catAxis = grp.getAxis((byte) 0);
        
        ChartGroupDoc groupDoc = ((ChartGroupDoc)m_groupView.getModel());
        
        // The depth option is a percentage, so 100 gives a rate of 1.0.
        double depthRate = groupDoc.getChartFormatItemAt(0).get3DOption().getDepth() / 100.f;
        
        // When the axis does not sit between categories, one fewer category interval is counted.
        if(catAxis.isAxisBetweenCategories()) {
            nCateNum = grp.getGroupCategoryCount();
        } else {
            nCateNum = grp.getGroupCategoryCount() - 1;
        }
        nSeriesNum = grp.getGroupSeriesCount();
        

        if(getGroupView().is3DSurfaceChart()) {
                // For surface charts depth grows with the number of gaps between series relative
                // to the category count.
                depth = (nSeriesNum - 1.0) / nCateNum * depthRate;
            } else {        
                double gapWidthRate = groupDoc.getChartFormatItemAt(0).get3DOption().getGap() / 100.f;        
                double catWidthRatio = m_groupView.getRenderView(0).getElements().getElementLogicalWidth();
                
                
                // Example: a line chart with 4 categories between ticks and depth 100 gets depth 1
                // / 4 * 1.0 = 0.25.
                if(grp.isAreaChart() || grp.isLineChart() ){
                    depth = (1 / (double)nCateNum) * depthRate;
                }else{
                    depth = catWidthRatio * depthRate * (1.f + gapWidthRate);
                }
                
                // With a series axis each series takes its own depth slot, so depth scales with
                // the series count.
                if(isCubicChart()) {
                    depth *= nSeriesNum;
                }
        }
        
        // Continuing the example: (1 + 0.25) / 2 = 0.625, then 0.625 * 0.618 / 1.0 ≈ 0.386; with
        // 400x300 bounds the bounds ratio 0.75 is larger, so height becomes 0.75.
        double cubicWidht = (1.f + depth) / 2.f;

        double heightWidthRatio = cubicWidht * 0.618f / depthRate;
        
        double nowHightWidthRatio  = (double) m_bounds.height / m_bounds.width;
        
        // Taking the maximum keeps the cube at least as tall, relative to its width, as the bounds
        // rectangle.
        height = Math.max(heightWidthRatio, nowHightWidthRatio);
        
        this.setCubeDimension(width, height, depth);
    }

    public double getWidthRatio() {
        return m_cubeSize.x;
    }
    
    public double getHeightRatio() {
        return m_cubeSize.y;
    }

    public double getDepthRatio() {
        return m_cubeSize.z;
    }
    
    public final double getWidth() {
        return 2 *  getWidthRatio();
    }
    
    public final double getHeight() {
        return 2 * getHeightRatio();
    }
    
    public final double getDepth() {
        return 2 * getDepthRatio();
    }

    private double powWidth(){
        return getWidth() * getWidth();
    }
    
    private double powHeight() {
        return getHeight() * getHeight();
    }

    private double powDepth() {
        return getDepth() * getDepth();
    }    
    
    public Rectangle getBounds() {
        return m_bounds;
        
    }
    
    public void setBounds(int x , int y , int width , int height) {
        m_bounds.setBounds(x, y, width, height);
    }
    
    /**
     * Whether the group has a series axis.
     * 
     * @return if group has a series axis true else false
     */
    private boolean isCubicChart() {
        // Axis index 2 is the series axis whose presence makes init multiply depth by the series
        // count.
        return getGroupView().getAxis((byte) 2) != null ? true : false;
    }
    
    private AxisGroup getGroupView() {
        return m_groupView;
    }
    
    /**
     * Returns the cube size as text.
     *
     * @return  a string representation of the object.
     */
    @Override
    public String toString() {
        return new String("CubeDimension X : "+m_cubeSize.x+ ", Y : "+ m_cubeSize.y+ ", Z : "+ m_cubeSize.z);
    }
}
