/*
 * Stores the line's fill choice (solid, gradient, none or pattern) in one field that each setter
 * overwrites. Unlike DrawingMLEGFillProperties, it has no blip or group setter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGLineFillProperties extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setSolidFill(DrawingMLCTSolidColorFillProperties value) {
        this.object = value;
    }

    public void setGradFill(DrawingMLCTGradientFillProperties value) {
        this.object = value;
    }

    public void setNoFill(DrawingMLCTNoFillProperties value) {
        this.object = value;
    }

    public void setPattFill(DrawingMLCTPatternFillProperties value) {
        this.object = value;
    }
}
