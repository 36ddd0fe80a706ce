/*
 * Wraps one DrawingMLEGColorChoice and forwards getObject to it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTSolidColorFillProperties extends DrawingMLObject

{

    private DrawingMLEGColorChoice _EG_ColorChoice;

    public DrawingMLEGColorChoice getEGColorChoice() {
        return _EG_ColorChoice;
    }

    public void setEGColorChoice(DrawingMLEGColorChoice ref) {
        this._EG_ColorChoice = ref;
    }

    /**
     * Delegates to the stored choice, so calling this before setEGColorChoice throws
     * NullPointerException.
     */
    public Object getObject() {
        return _EG_ColorChoice.getObject();
    }

}
