/*
 * Static readers for the attributes of a WordprocessingML border element. Each one looks up a
 * w-namespace attribute and converts it with the DocxType helpers. The numeric and on/off
 * attributes have isDefined partners for telling absence apart from a value. The colour reader
 * combines w:color and w:themeColor with the theme and colour scheme mapping.
 */
package com.tf.write.filter.docx.types;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.BorderSide;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Border element of WordprocessingML.
 */
public class CT_Border extends DocxType {

    public static int getVal(Attributes attrs) {
        // The w:val text goes through hyphenate before BorderSide.getStyleIndex looks it up.
        return BorderSide.getStyleIndex(hyphenate(value(attrs, W_NS, "val")));
    }

    public static int getSz(Attributes attrs) {
        // In WordprocessingML, sz is in eighths of a point and space is in points.
        return toInt(value(attrs, W_NS, "sz"));
    }

    public static boolean isSzDefined(Attributes attrs) {
        return value(attrs, W_NS, "sz") != null;
    }

    public static int getSpace(Attributes attrs) {
        return toInt(value(attrs, W_NS, "space"));
    }

    public static boolean isSpaceDefined(Attributes attrs) {
        return value(attrs, W_NS, "space") != null;
    }

    public static boolean getShadow(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "shadow"), false);
    }

    public static boolean isShadowDefined(Attributes attrs) {
        return value(attrs, W_NS, "shadow") != null;
    }

    public static boolean getFrame(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "frame"), false);
    }

    public static boolean isFrameDefined(Attributes attrs) {
        return value(attrs, W_NS, "frame") != null;
    }

    public static AutoableColor findColor(Attributes attrs, DrawingMLCTOfficeStyleSheet theme, CT_ColorSchemeMapping mapping) {
        // Passes both the plain colour and the theme colour name, with the theme and mapping, so
        // the theme colour can be resolved there.
        return findColor(value(attrs, W_NS, "color"), value(attrs, W_NS, "themeColor"), theme, mapping);
    }
}
