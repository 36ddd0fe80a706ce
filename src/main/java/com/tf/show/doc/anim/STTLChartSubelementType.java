/*
 * Chart subelements an animation can target, from grid and legend to points in a series or
 * category.
 */
package com.tf.show.doc.anim;

public enum STTLChartSubelementType {
    
    GRID_LEGEND      ("gridLegend"), 
    
    SERIES           ("series"), 
    
    CATEGORY         ("category"), 
    
    POINT_IN_SERIES  ("ptInSeries"), 
    
    POINT_IN_CATEGORY("ptInCategory");
    
    private final String value;
    
    STTLChartSubelementType(String value) {
        this.value = value;
    }
}
