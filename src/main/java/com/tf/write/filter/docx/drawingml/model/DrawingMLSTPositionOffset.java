/*
 * Holds one optional EMU offset of a floating drawing, read from ST_PositionOffset.
 */
package com.tf.write.filter.docx.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * The offset of a floating drawing from what its position is relative to, in EMUs
 * (ST_PositionOffset).
 */
public class DrawingMLSTPositionOffset extends DrawingMLObject {

    /**
     * Null until setValue, so an absent offset can be told apart from 0.
     */
    private Integer value = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
