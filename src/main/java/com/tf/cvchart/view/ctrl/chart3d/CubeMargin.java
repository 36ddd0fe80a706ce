package com.tf.cvchart.view.ctrl.chart3d;

/**
 * This is a plain holder for the margins around the cube. Every value starts at 0, and the setters
 * store values as given, with no range checks.
 */
public class CubeMargin {
    private int m_left = 0;                     //left margin area of cube
    private int m_right = 0;                    //right margin area of cube
    private int m_bottom = 0;                   //bottom margin area of cube

    private int m_verticalLabelMargin = 0;      //margin of vertical axis labels
    private int m_seriesLabelMargin = 0;        //margin of Z axis labels
    private int m_horizontalLabelMargin = 0;    //margin of X axis labels
    /**
     * Title margins are kept apart from the label margins of the same axis.
     */
    private int m_verticalTitleMargin = 0;
    private int m_horizontalTitleMargin = 0;
    private int m_seriesTitleMargin = 0;       
    /**
     * set left margin
     * 
     * @param left
     */
    public void setLeft(int left){
        m_left = left;
    }
    /**
     * set bottom margin
     * 
     * @param bottom
     */
    public void setBottom(int bottom) {
        m_bottom = bottom;
    }
    /**
     * set vertical label margin
     * 
     * @param labelMargin
     */
    public void setVerticalLabelMargin(int labelMargin) {
        m_verticalLabelMargin = labelMargin;
    }
    
    /**
     * set horizontal label margin.
     * 
     * @param labelMargin
     */
    public void setHorizontalLabelMargin(int labelMargin) {
        m_horizontalLabelMargin = labelMargin;
    }
    
    /**
     * get cube margin of left
     * 
     * @return
     */
    public int getLeft() {
        return m_left;
    }
    
    /**
     * get cube margin of bottom
     * 
     * @return
     */
    public int getBottom() {
        return m_bottom;
    }
    
    /**
     * get vertical label margin
     * 
     * @return
     */
    public int getVerticalLabelMargin() {
        return m_verticalLabelMargin;
    }

    /**
     * get series label margin
     * 
     * @return
     */
    public int getSeriesLabelMargin() {
        return m_seriesLabelMargin;
    }

    /**
     * set series label margin
     * @param labelMargin
     */
    public void setSeriesLabelMargin(int labelMargin) {
        m_seriesLabelMargin = labelMargin;
    }
    /**
     * get horizontal title margin
     * @return
     */
    public int getHorizontalTitleMargin(){
        return m_horizontalTitleMargin;
        
    }
    /**
     * set horizontal title margin
     * @param titleMargin
     */
    public void setHorizontalTitleMargin(int titleMargin) {
        m_horizontalTitleMargin = titleMargin;
    }
    /**
     * get series title margin
     * @return
     */
    public int getSeriesTitleMargin() {
        return m_seriesTitleMargin;
    }
    /**
     * set series title margin 
     * @param titleMargin
     */
    public void setSeriesTitleMargin(int titleMargin) {
        m_seriesTitleMargin = titleMargin;
    }
    /**
     * get vertical title margin
     * @return
     */
    public int getVerticalTitleMargin() {
        return m_verticalTitleMargin;
    }
    /**
     * set vertical title margin
     * @param titleMargin
     */
    public void setVerticalTitleMargin(int titleMargin) {
        m_verticalTitleMargin = titleMargin;
    }
    /**
     * get horizontal label margin
     * @return
     */
    public int getHorizontalLabelMargin() {
        return m_horizontalLabelMargin;
    }
}
