/*
 * Holds one command of a 2D path in a single Object field: a close, move, line, arc, quadratic or
 * cubic Bezier step. Each setter overwrites that field, so only the last command set is kept.
 * getObject returns it untyped, and the caller must check its type before casting.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPath2DChoice  extends DrawingMLObject{

    private Object object = null;
    
    public DrawingMLCTPath2DChoice(){}
    
    public Object getObject() {
        return object;
    } 

    public void setClose(DrawingMLCTPath2DClose object) {
        this.object = object;
    }

    public void setMoveTo(DrawingMLCTPath2DMoveTo object) {
        this.object = object;
    }

    public void setLnTo(DrawingMLCTPath2DLineTo object) {
        this.object = object;
    }

    public void setArcTo(DrawingMLCTPath2DArcTo object) {
        this.object = object;
    }

    public void setQuadBezTo(DrawingMLCTPath2DQuadBezierTo object) {
        this.object = object;
    }

    public void setCubicBezTo(DrawingMLCTPath2DCubicBezierTo object) {
        this.object = object;
    }
}
