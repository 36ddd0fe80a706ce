/*
 * Holds either an explicit bullet font or a follow-text marker in one field, and whichever setter
 * ran last is kept.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextBulletTypeface extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setBuFont(DrawingMLCTTextFont value) {
        this.object = value;
    }

    public void setBuFontTx(DrawingMLCTTextBulletTypefaceFollowText value) {
        this.object = value;
    }
}
