/*
 * Holds one bullet size form (percent, points or follow-text) in a single field. Each setter
 * overwrites it, so the class of getObject's result tells the caller which form applies.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextBulletSize extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setBuSzPct(DrawingMLCTTextBulletSizePercent value) {
        this.object = value;
    }

    public void setBuSzPts(DrawingMLCTTextBulletSizePoint value) {
        this.object = value;
    }

    public void setBuSzTx(DrawingMLCTTextBulletSizeFollowText value) {
        this.object = value;
    }
}
