/*
 * Keeps every TableStyle_Medium4 element but returns accent2 from getMainColor, so all its borders
 * and fills use accent2 instead of dk1.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * Format TableStyle_Medium4_Accent2
 */
public class TableStyle_Medium4_Accent2 extends TableStyle_Medium4 {
    /**
     * Constructor
     */
    public TableStyle_Medium4_Accent2(IMasterTextStyle master) {
        super(master);
    }

    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent2");
    }
}
