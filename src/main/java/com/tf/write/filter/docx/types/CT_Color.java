/*
 * Reads the val and themeColor attributes of a colour element and passes both, with the theme and
 * the scheme mapping, to the shared findColor to build an AutoableColor.
 */
package com.tf.write.filter.docx.types;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.write.model.struct.AutoableColor;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Color element of WordprocessingML.
 */
public class CT_Color extends DocxType {

    public static AutoableColor findColor(Attributes attrs, DrawingMLCTOfficeStyleSheet theme, CT_ColorSchemeMapping mapping) {
        return findColor(value(attrs, W_NS, "val"), value(attrs, W_NS, "themeColor"), theme, mapping);
    }
}
