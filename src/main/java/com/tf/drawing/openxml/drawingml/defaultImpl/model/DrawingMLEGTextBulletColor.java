/*
 * Holds either an explicit bullet colour or a follow-text marker in one field; the later setter
 * call replaces the earlier.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextBulletColor extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setBuClr(DrawingMLCTColor value) {
        this.object = value;
    }

    public void setBuClrTx(DrawingMLCTTextBulletColorFollowText value) {
        this.object = value;
    }
}
