/*
 * Accent-1 variant of dark style 1 with the main color switched to the accent2 scheme key. All
 * other rules, including the empty whole-table hook and the dk1 first row, are inherited
 * unchanged.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * dark style 1 : accent 2
 */
public class TableStyle_Dark1_Accent2 extends TableStyle_Dark1_Accent1 {
    
    public TableStyle_Dark1_Accent2(IMasterTextStyle defaultStyleSheet) {
        super(defaultStyleSheet);
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.dark.TableStyle_Dark1_Accent1#getMainColor()
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent2");
    }
}
