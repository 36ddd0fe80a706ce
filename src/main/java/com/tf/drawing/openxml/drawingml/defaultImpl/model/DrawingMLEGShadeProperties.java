/*
 * Keeps either a linear or a path shade in one field; whichever of setLin and setPath is called
 * last replaces the other.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGShadeProperties extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setLin(DrawingMLCTLinearShadeProperties value) {
        this.object = value;
    }

    public void setPath(DrawingMLCTPathShadeProperties value) {
        this.object = value;
    }
}
