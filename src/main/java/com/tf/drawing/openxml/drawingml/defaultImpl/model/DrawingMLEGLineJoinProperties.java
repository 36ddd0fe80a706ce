/*
 * Holds one line join (bevel, miter or round) in a single field that each setter overwrites. Bevel
 * and round are empty marker classes, so their type alone tells which join applies.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGLineJoinProperties extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setBevel(DrawingMLCTLineJoinBevel value) {
        this.object = value;
    }

    public void setMiter(DrawingMLCTLineJoinMiterProperties value) {
        this.object = value;
    }

    public void setRound(DrawingMLCTLineJoinRound value) {
        this.object = value;
    }
}
