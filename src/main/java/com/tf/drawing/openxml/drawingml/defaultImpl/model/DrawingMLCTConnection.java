/*
 * Pairs a drawing element id object with an int idx, both plain mutable fields. Until they are
 * set, idx reads 0 and id reads null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

public class DrawingMLCTConnection extends DrawingMLObject {

    private DrawingMLSTDrawingElementId id;

    public void setId(DrawingMLSTDrawingElementId value) {
        this.id = value;
    }

    public DrawingMLSTDrawingElementId getId() {
        return id;
    }

    private int idx;

    public void setIdx(int value) {
        this.idx = value;
    }

    public int getIdx() {
        return idx;
    }
}
