/*
 * Parses an adjustable angle attribute into either a numeric angle or a geometry guide name. The
 * factory tries the numeric form first and falls back to storing the raw text as the guide name,
 * which leaves the angle null.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.base.TFLog;

public class DrawingMLSTAdjAngle {
    private String geomGuideName = null;
    private DrawingMLSTAngle angle = null;
    
    public DrawingMLSTAngle getSTAngle() {
        return angle;
    }
    
    public void setSTAngle(DrawingMLSTAngle angle) {
        this.angle = angle;
    }
    
    public String getSTGeomGuideName() {
        return geomGuideName;
    }
    
    public void setSTGeomGuideName(String geomGuideName) {
        this.geomGuideName = geomGuideName;
    }
    
    public static DrawingMLSTAdjAngle createObjectFromString(String attValue) {
        DrawingMLSTAdjAngle stAngle = new DrawingMLSTAdjAngle();
        
        try {
            // Non-integer text makes the angle parse throw; the exception is logged, so "adj1",
            // for example, ends up as the guide name with a null angle.
            stAngle.setSTAngle(DrawingMLSTAngle.createObjectFromString(attValue));
        } catch (RuntimeException ignored) {
            TFLog.warn(TFLog.Category.DRAWING, ignored.getMessage(), ignored);
            
            try {
                stAngle.setSTGeomGuideName(attValue);
            } catch (RuntimeException neverCallToImpl) {
                TFLog.warn(TFLog.Category.DRAWING, neverCallToImpl.getMessage(), neverCallToImpl);
            }
        }
        return stAngle;
    }
}
