/*
 * Records the stretch or tile fill mode in one field; calling setStretch after setTile, or the
 * reverse, keeps only the latter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGFillModeProperties extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setStretch(DrawingMLCTStretchInfoProperties value) {
        this.object = value;
    }

    public void setTile(DrawingMLCTTileInfoProperties value) {
        this.object = value;
    }
}
