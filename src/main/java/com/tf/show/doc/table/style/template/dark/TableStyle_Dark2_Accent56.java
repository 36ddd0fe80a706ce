/*
 * Dark style 2 in two accents. getMainColor returns accent5 for the whole table at tint 0.2, the
 * bands at 0.4 and the last row at 0.2, while getFirstRowBackgroundColor returns accent6 for the
 * header.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

/**
 * dark style 2 : accent 56
 */
public class TableStyle_Dark2_Accent56 extends TableStyle_Dark2 {
    
    public TableStyle_Dark2_Accent56(IMasterTextStyle defaultStyleSheet) {
        super(defaultStyleSheet);
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.dark.TableStyle_Dark2#getMainColor()
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent5");
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.dark.TableStyle_Dark2#getFirstRowBackgroundColor()
     */
    @Override
    protected ColorSchemeKey getFirstRowBackgroundColor() {
        // Header background. The last row's top line stays dk1, as set in TableStyle_Dark2.
        return ColorSchemeKey.getKey("accent6");
    }
}
