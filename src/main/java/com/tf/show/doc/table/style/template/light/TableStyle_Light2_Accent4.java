/*
 * Light2 variant whose getMainColor returns "accent4", recoloring its borders, band lines,
 * last-row rule and first-row fill, while its text colors stay unchanged.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Light2_Accent4 extends TableStyle_Light2 {

    public TableStyle_Light2_Accent4(IMasterTextStyle textStyle) {
        super(textStyle);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("accent4");
    }
}
