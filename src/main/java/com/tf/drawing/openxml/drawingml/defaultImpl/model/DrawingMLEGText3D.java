/*
 * Holds a flat-text or a 3D shape setting in one field, and whichever of setFlatTx and setSp3d is
 * called later wins.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGText3D extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setFlatTx(DrawingMLCTFlatText value) {
        this.object = value;
    }

    public void setSp3d(DrawingMLCTShape3D value) {
        this.object = value;
    }
}
