/*
 * Holds either explicit underline line properties or a follow-text marker in one field; whichever
 * of setULn and setULnTx runs last is kept.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextUnderlineLine extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setULn(DrawingMLCTLineProperties value) {
        this.object = value;
    }

    public void setULnTx(DrawingMLCTTextUnderlineLineFollowText value) {
        this.object = value;
    }
}
