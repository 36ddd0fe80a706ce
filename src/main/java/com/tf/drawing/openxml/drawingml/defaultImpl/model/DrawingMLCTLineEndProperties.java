/*
 * Keeps len, type and w as raw strings rather than parsed values, so any interpretation happens in
 * the caller. Each reads null until its setter runs.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTLineEndProperties extends DrawingMLObject {

    public String getLen() {
        return len;
    }

    public String getType() {
        return type;
    }

    public String getW() {
        return w;
    }

    private String len;

    public void setLen(String value) {
        this.len = value;
    }

    private String type;

    public void setType(String value) {
        this.type = value;
    }

    private String w;

    public void setW(String value) {
        this.w = value;
    }
}
