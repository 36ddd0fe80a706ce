/*
 * Holds three independent values that are read back unchanged: a builtIn flag, a name string and a
 * ReferenceEmbeded. Before any setter runs, builtIn is false and the other two are null, so
 * callers must not assume that a name or reference exists.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceEmbeded;

public class DrawingMLCTEmbeddedWAVAudioFile extends DrawingMLObject {

    private boolean builtIn;

    public void setBuiltIn(boolean value) {
        this.builtIn = value;
    }

    public boolean getBuiltIn() {
        return builtIn;
    }

    private String name;

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

    private ReferenceEmbeded rembed;

    public void setRembed(ReferenceEmbeded value) {
        this.rembed = value;
    }

    public ReferenceEmbeded getRembed() {
        return rembed;
    }
}
