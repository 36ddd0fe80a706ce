/*
 * Keeps every TableStyle_Medium3 element but returns accent6 from getMainColor, recoloring only
 * the first row, first column and last column fills.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Format TableStyle_Medium3_Accent6
 */
public class TableStyle_Medium3_Accent6 extends TableStyle_Medium3 {
    /**
     * Constructor
     */
    public TableStyle_Medium3_Accent6(IMasterTextStyle master) {
        super(master);
    }

    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent6");
    }
}
