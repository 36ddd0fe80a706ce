/*
 * One slot holds a line break, a field or a regular run. Since every setter overwrites it, each
 * instance carries a single run element, which callers find by testing the class of getObject's
 * result.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextRun extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setBr(DrawingMLCTTextLineBreak value) {
        this.object = value;
    }

    public void setFld(DrawingMLCTTextField value) {
        this.object = value;
    }

    public void setR(DrawingMLCTRegularTextRun value) {
        this.object = value;
    }
}
