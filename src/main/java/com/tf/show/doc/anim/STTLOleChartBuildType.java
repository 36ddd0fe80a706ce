/*
 * Build choices for an OLE chart, each constant keeping the string token passed to its
 * constructor.
 */
package com.tf.show.doc.anim;

public enum STTLOleChartBuildType {
    
    ALL_AT_ONCE      ("allAtOnce"), 
    
    SERIES           ("series"), 
    
    CATEGORY         ("category"), 
    
    SERIES_ELEMENT   ("seriesEl"), 
    
    CATEGORY_ELEMENT ("categoryEl");
    
    private final String value;
    
    STTLOleChartBuildType(String value) {
        this.value = value;
    }
}
