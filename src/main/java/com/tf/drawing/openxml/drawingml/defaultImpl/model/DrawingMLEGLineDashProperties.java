/*
 * Holds either a preset dash or a custom dash stop list in one field; the later setter call
 * replaces the earlier value.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGLineDashProperties extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setPrstDash(DrawingMLCTPresetLineDashProperties value) {
        this.object = value;
    }

    public void setCustDash(DrawingMLCTDashStopList value) {
        this.object = value;
    }
}
