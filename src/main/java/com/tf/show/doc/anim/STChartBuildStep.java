/*
 * Steps in which a chart is built, such as by category, by series or all points, each with its
 * string token.
 */
package com.tf.show.doc.anim;

public enum STChartBuildStep {
    
    CATEGORY                ("category"), 
    
    CATEGORY_POINTS         ("ptInCategory"), 
    
    SERIES                  ("series"), 
    
    SERIES_POINTS           ("ptInSeries"), 
    
    ALL_POINTS              ("allPts"), 
    
    GRID_AND_LEGEND         ("gridLegend");
    
    private final String value;
    
    STChartBuildStep(String value) {
        this.value = value;
    }
}
