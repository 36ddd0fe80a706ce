package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartGroupDoc;

/**
 * The Chart Type class is for managing chart styles.
 *
 */
public class ChartType {
    
    /**
     * A constructor of ChartType.
     */
    protected ChartType() {
    }
    
    /**
     * Returns if the given chartGrouDoc is a pie group chart or not.
     * 
     * @param chartGrouDoc  - a ChartGroupDoc.
     * @return  true if it's a pie group chart.
     */
    public static boolean isPieGroupChart(ChartGroupDoc chartGrouDoc) {
        // A null group is not a pie chart. Otherwise only the group's first chart format decides,
        // so the group must hold at least one format.
        return (chartGrouDoc != null)? chartGrouDoc.getChartFormatItemAt(0).isPieGroupChart(): false;
    }
    
}
