/*
 * Stores a custom or a preset geometry in one field; whichever of setCustGeom and setPrstGeom runs
 * last is what getObject returns.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGGeometry extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setCustGeom(DrawingMLCTCustomGeometry2D value) {
        this.object = value;
    }

    public void setPrstGeom(DrawingMLCTPresetGeometry2D value) {
        this.object = value;
    }
}
