package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Legend;

import java.awt.Rectangle;

/**
 * Calculates maximum size of parts that can be used.
 * 
 * 
 */
public class MaxBounds {
    
    /**
     * Each getter returns its shared rectangle, so the fields change on the next call; copy it to
     * keep the values.
     */
    private static Rectangle maxLegend = new Rectangle();
    
    private static Rectangle maxChartTitle = new Rectangle();
    
    private static Rectangle maxDataTable = new Rectangle();
    
    private static Rectangle maxAxisTitle = new Rectangle();
    
    private static Rectangle maxAxisLabel = new Rectangle();
    
    
    /**
     * Returns padding of the chart.
     */
    private static int getPadding(Chart chart) {
        // Fifteen units scaled by zoom, e.g. zoom 1.5 gives 22.
        return (int)(chart.getZoomRatio() * 15);
    }
    
    /**
     * Gets the maximum size of the Legend.
     * 
     * @param chart The ChartController
     * @param legend the Legend
     * @return return The maximum size of the Legend
     */
    public static synchronized Rectangle getMaxLegendBounds(Chart chart, Legend legend) {
        Rectangle chartBounds = chart.getBounds();
        maxLegend.setBounds(chartBounds);
        
        byte position = legend.getDockedPosition();
        
        if(DefaultLegendLayout.isLegendHorizontal(legend)) {
            // Horizontal legends may use 90% of the width less two paddings, e.g. 600x400 at zoom
            // 1 gives 510x185.
            maxLegend.width = (int)(chartBounds.width * 0.90 - getPadding(chart) * 2);
            maxLegend.height = (int)(chartBounds.height * 0.5f - getPadding(chart));
        } else {
            // Vertical legends get a third of the width; position 1 also limits the height to half
            // the chart.
            if(position == 1) {
                maxLegend.width = (int)(chartBounds.width * 0.333333333333f);
                maxLegend.height = (int)(chartBounds.height * 0.5f - getPadding(chart));
            } else {
                maxLegend.width = (int)(chartBounds.width * 0.333333333333f);
                maxLegend.height = chartBounds.height - getPadding(chart) * 2;
            }
        }
        
        return maxLegend;
    }
    
    /**
     * Gets the max size of the chart title.
     * 
     * @param chart The ChartController
     * @return return maximum size of the chart title.
     */
    public static synchronized Rectangle getMaxChartTitleBounds(Chart chart) {
        // Only width and height are set; x and y keep whatever the rectangle already had.
        maxChartTitle.width = chart.getWidth() - getPadding(chart) * 2;
        maxChartTitle.height = (int)(chart.getHeight() * 0.5f - getPadding(chart));
        return maxChartTitle;
    }
    
    
    
    /**
     * Gets the max size of the axis title.
     * 
     * @param chart The ChartController
     * @param axis the axis
     * @return return maximum size of the axis title.
     */
    public static synchronized Rectangle getMaxAxisTitleBounds(Chart chart, Axis axis) {
        // Direction 1 gives a tall box, e.g. 800x600 at zoom 1 gives 170x370; small charts can
        // produce negative widths, e.g. width 100 gives -5.
        if(axis.getAxisDirection() == 1) {
            maxAxisTitle.width = chart.getWidth() / 4 - getPadding(chart) * 2;
            maxAxisTitle.height = (int)(chart.getHeight() * 0.6666667f
                    - getPadding(chart) * 2);
        } else {
            maxAxisTitle.width = (int)(chart.getWidth() * 0.6666667f
                    - getPadding(chart) * 2);
            maxAxisTitle.height = chart.getHeight() / 4 - getPadding(chart)
                    * 2;
        }
        
        return maxAxisTitle;
    }
    
    /**
     * Gets the maximum size of data table with frame.
     */
    public static synchronized Rectangle getDataTableBounds(Chart chart) {
        maxDataTable.width = chart.getWidth();
        maxDataTable.height = (int)(chart.getHeight() * 0.5f);
        
        return maxDataTable;
    }
    
    /**
     * Only static helpers; no instances.
     */
    private MaxBounds() {};
}
