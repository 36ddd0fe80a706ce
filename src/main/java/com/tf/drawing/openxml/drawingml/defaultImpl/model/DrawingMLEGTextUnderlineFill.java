/*
 * Holds either an underline fill wrapper or a follow-text marker in one field; whichever of
 * setUFill and setUFillTx runs last is kept.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextUnderlineFill extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setUFill(DrawingMLCTTextUnderlineFillGroupWrapper value) {
        this.object = value;
    }

    public void setUFillTx(DrawingMLCTTextUnderlineFillFollowText value) {
        this.object = value;
    }
}
