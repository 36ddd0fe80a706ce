/*
 * Reads an underline's style as its index in IUnderLineValue.UNDERLINE_NAME, where "dotDash" is
 * also tried as "dot-dash". Its colour comes from findColor, which tries themeColor before color
 * and falls back to automatic colour.
 */
package com.tf.write.filter.docx.types;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.write.constant.IUnderLineValue;
import com.tf.write.model.struct.AutoableColor;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Underline element of WordprocessingML.
 */
public class CT_Underline extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IUnderLineValue.UNDERLINE_NAME, null);
    }

    public static AutoableColor findColor(Attributes attrs, DrawingMLCTOfficeStyleSheet theme, CT_ColorSchemeMapping mapping) {
        return findColor(value(attrs, W_NS, "color"), value(attrs, W_NS, "themeColor"), theme, mapping);
    }
}
