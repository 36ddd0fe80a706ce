/*
 * Light3 variant whose getMainColor returns "accent1", recoloring the grid lines, band fills and
 * row rules of TableStyle_Light3 while its text color stays unchanged.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Light3_Accent1 extends TableStyle_Light3 {

    public TableStyle_Light3_Accent1(IMasterTextStyle textStyle) {
        super(textStyle);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent1");
    }
}
