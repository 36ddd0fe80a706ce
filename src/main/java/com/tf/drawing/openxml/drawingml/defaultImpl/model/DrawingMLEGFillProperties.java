/*
 * One field holds the chosen fill among gradient, solid, blip, group, none and pattern. Each
 * setter overwrites it, so the last call decides the fill.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGFillProperties extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setGradFill(DrawingMLCTGradientFillProperties value) {
        this.object = value;
    }

    public void setSolidFill(DrawingMLCTSolidColorFillProperties value) {
        this.object = value;
    }

    public void setBlipFill(DrawingMLCTBlipFillProperties value) {
        this.object = value;
    }

    public void setGrpFill(DrawingMLCTGroupFillProperties value) {
        this.object = value;
    }

    /**
     * A no-fill object is non-null, so a null from getObject means that no fill was set at all,
     * which is not the same as an explicit no-fill.
     */
    public void setNoFill(DrawingMLCTNoFillProperties value) {
        this.object = value;
    }

    public void setPattFill(DrawingMLCTPatternFillProperties value) {
        this.object = value;
    }
}
