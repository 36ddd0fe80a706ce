/*
 * Stores the dash value as an unparsed string, which is null until setVal is called.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPresetLineDashProperties extends DrawingMLObject {

    public String getVal() {
        return val;
    }

    private String val;

    public void setVal(String value) {
        this.val = value;
    }
}
