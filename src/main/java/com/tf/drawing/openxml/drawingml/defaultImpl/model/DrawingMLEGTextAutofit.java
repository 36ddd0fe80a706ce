/*
 * Records one autofit mode in a single field, and the last setter called wins. The no-autofit and
 * shape-autofit choices are empty marker objects, so their type alone carries the information.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGTextAutofit extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setNoAutofit(DrawingMLCTTextNoAutofit value) {
        this.object = value;
    }

    public void setNormAutofit(DrawingMLCTTextNormalAutofit value) {
        this.object = value;
    }

    public void setSpAutoFit(DrawingMLCTTextShapeAutofit value) {
        this.object = value;
    }
}
