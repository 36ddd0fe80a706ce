/*
 * Chart build choices for an animation, each constant keeping the string token passed to its
 * constructor.
 */
package com.tf.show.doc.anim;

public enum STAnimationChartBuildType {
    
    ANIMATE_AT_ONCE ("allAtOnce"), 
    
    SERIES          ("series"), 
    
    CATEFORY        ("category"), 
    
    SERIES_ELEMENT  ("seriesEl"), 
    
    CATEGORY_ELEMENT("categoryEl");
    
    private final String value;
    
    STAnimationChartBuildType(String value) {
        this.value = value;
    }
}
