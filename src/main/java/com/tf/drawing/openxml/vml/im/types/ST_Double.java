/*
 * Parses a VML number attribute, reporting any text that Double.parseDouble rejects as a
 * SAXException that carries the original value.
 */
package com.tf.drawing.openxml.vml.im.types;

import org.xml.sax.SAXException;

/**
 * A VML number: a decimal ("0.5", ".5") or a 16.16 fixed fraction ("32768f").
 */
public class ST_Double {
    public static double toDouble(String value) throws SAXException {
        try {
            String v = value.trim();
            if (v.endsWith("f")) {
                // "32768f" gives 32768 / 65536 = 0.5; a plain "0.5" falls through to the next line
                // unchanged.
                return Double.parseDouble(v.substring(0, v.length() - 1)) / 65536d;
            }
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new SAXException("not a number: " + value);
        }
    }
}
