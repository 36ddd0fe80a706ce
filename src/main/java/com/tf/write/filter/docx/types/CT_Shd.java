/*
 * Reads shading: val becomes a shade code through toShade, while the pattern colour and the fill
 * each become an AutoableColor. For either colour the theme attribute is tried first against the
 * given theme and mapping, then the plain hex value. So "themeFill" wins over "fill" whenever the
 * theme resolves it.
 */
package com.tf.write.filter.docx.types;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.write.model.struct.AutoableColor;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Shd element of WordprocessingML.
 */
public class CT_Shd extends DocxType {

    public static int getVal(Attributes attrs) {
        return toShade(value(attrs, W_NS, "val"));
    }

    public static AutoableColor findColor(Attributes attrs, DrawingMLCTOfficeStyleSheet theme, CT_ColorSchemeMapping mapping) {
        return findColor(value(attrs, W_NS, "color"), value(attrs, W_NS, "themeColor"), theme, mapping);
    }

    public static AutoableColor findFill(Attributes attrs, DrawingMLCTOfficeStyleSheet theme, CT_ColorSchemeMapping mapping) {
        return findColor(value(attrs, W_NS, "fill"), value(attrs, W_NS, "themeFill"), theme, mapping);
    }
}
