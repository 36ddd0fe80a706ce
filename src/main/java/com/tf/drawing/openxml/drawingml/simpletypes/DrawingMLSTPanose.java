package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;

/**
 * PANOSE Classification Number
 * 
 * The Panose classification number is associated with a typeface to describe
 * the distinguishing features (serif style, weight, etc.) associated with a
 * typeface for matching and substitution purposes in those situations where the
 * requested font is not available on the system.
 */
public class DrawingMLSTPanose {
    private HexBinary value = null;
    
    /**
     * Only a HexBinary reporting exactly ten bytes is stored. Anything else, including null, is
     * logged and the previous value is kept; nothing is thrown.
     */
    public void setValue(HexBinary hb) {
        try {
            if (hb.getByteCount() != 10) {
                throw new Exception("Invalid input value");
            }
            value = hb;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
    }
    
    public static DrawingMLSTPanose createObjectFromString(String n) {
        HexBinary hb = new HexBinary(10);
        
        hb.setValue(n);
        
        DrawingMLSTPanose panose = new DrawingMLSTPanose();
        
        panose.setValue(hb);
        
        return panose;
    }
}
