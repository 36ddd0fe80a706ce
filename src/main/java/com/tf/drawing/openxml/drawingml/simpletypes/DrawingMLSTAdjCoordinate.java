/*
 * Parses an adjustable coordinate attribute into either a long coordinate or a geometry guide
 * name, trying the numeric form first. Unlike the angle variant, a failed numeric parse is not
 * logged.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTAdjCoordinate {
    private String geomGuideName = null;
    private DrawingMLSTCoordinate coordinate = null;
    
    public DrawingMLSTCoordinate getSTCoordinate() {
        return coordinate;
    }
    
    public void setSTCoordinate(DrawingMLSTCoordinate coordinate) {
        this.coordinate = coordinate;
    }
    
    public String getSTGeomGuideName() {
        return geomGuideName;
    }
    
    public void setSTGeomGuideName(String geomGuideName) {
        this.geomGuideName = geomGuideName;
    }
    
    public static DrawingMLSTAdjCoordinate createObjectFromString(String attValue) {
        DrawingMLSTAdjCoordinate stCoord = new DrawingMLSTAdjCoordinate();
        
        try {
            // Text that Long.parseLong rejects, such as a guide name or a number beyond the long
            // range, silently becomes the guide name and leaves the coordinate null.
            stCoord.setSTCoordinate(DrawingMLSTCoordinate.createObjectFromString(attValue));
        } catch (RuntimeException ignored) {            
            try {
                stCoord.setSTGeomGuideName(attValue);
            } catch (RuntimeException neverCallToImpl) {
            }
        }
        return stCoord;
    }
}
