/*
 * Pairs a script string with a typeface string; both are null until set and are stored exactly as
 * passed.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTSupplementalFont extends DrawingMLObject {

    public String getScript() {
        return script;
    }

    public String getTypeface() {
        return typeface;
    }

    private String script;

    public void setScript(String value) {
        this.script = value;
    }

    private String typeface;

    public void setTypeface(String value) {
        this.typeface = value;
    }
}
