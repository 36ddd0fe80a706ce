/*
 * Keeps one bullet kind (auto-number, blip, character or none) in a single field that each setter
 * overwrites. setBuNone stores a non-null marker, so a null from getObject means no bullet choice
 * was set, not that there is no bullet.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextBullet extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setBuAutoNum(DrawingMLCTTextAutonumberBullet value) {
        this.object = value;
    }

    public void setBuBlip(DrawingMLCTTextBlipBullet value) {
        this.object = value;
    }

    public void setBuChar(DrawingMLCTTextCharBullet value) {
        this.object = value;
    }

    public void setBuNone(DrawingMLCTTextNoBullet value) {
        this.object = value;
    }
}
