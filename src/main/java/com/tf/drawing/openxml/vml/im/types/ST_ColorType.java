/*
 * Turns a VML colour attribute into an MSOColor, refusing a null or blank value with a
 * SAXException instead of letting DrawingVmlStyleUtils.convertColor read it as black.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.drawing.MSOColor;
import com.tf.drawing.vml.DrawingVmlStyleUtils;

import org.xml.sax.SAXException;

/**
 * A VML colour ("#ff0000", "red", "#f00 [2]") as a drawing colour.
 */
public class ST_ColorType {
    public static MSOColor toDrawingValue(String value) throws SAXException {
        if (value == null || value.trim().length() == 0) {
            throw new SAXException("empty colour");
        }
        return DrawingVmlStyleUtils.convertColor(value);
    }
}
