package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Gradient Fill Path //  CT_PathShadeProperties
 * 
 * This element defines the properties for a shade calculated by an interpolation between colors located on the 
 * surface of a specific path. This path is contained within a specific shape (i.e. a circle, rectangle, or other shape).
 */
public class DrawingMLCTPathShadeProperties extends DrawingMLObject{

    /**
     * Both fields start null, and the getters return null until they are set.
     */
    private DrawingMLCTRelativeRect fillToRect = null;
    /**
     * Held as a raw string, not checked against allowed path kinds.
     */
    private String path = null;
    
    public DrawingMLCTPathShadeProperties(){}

    public DrawingMLCTRelativeRect getFillToRect() {
        return fillToRect;
    }

    public void setFillToRect(DrawingMLCTRelativeRect fillToRect) {
        this.fillToRect = fillToRect;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
}
