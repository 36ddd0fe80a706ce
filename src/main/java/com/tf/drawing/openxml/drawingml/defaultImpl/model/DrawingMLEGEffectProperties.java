/*
 * Holds either an effect list or an effect container in one field; whichever of setEffectLst and
 * setEffectDag is called later replaces the earlier value.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGEffectProperties extends DrawingMLObject {

    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setEffectLst(DrawingMLCTEffectList value) {
        this.object = value;
    }

    public void setEffectDag(DrawingMLCTEffectContainer value) {
        this.object = value;
    }
}
