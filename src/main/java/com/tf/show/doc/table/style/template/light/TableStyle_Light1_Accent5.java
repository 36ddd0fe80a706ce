/*
 * Light1 variant whose getMainColor returns "accent5", recoloring every border and band fill built
 * by TableStyle_Light1 while its text colors stay unchanged.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Light1_Accent5 extends TableStyle_Light1 {

    public TableStyle_Light1_Accent5(IMasterTextStyle textStyle) {
        super(textStyle);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent5");
    }
}
