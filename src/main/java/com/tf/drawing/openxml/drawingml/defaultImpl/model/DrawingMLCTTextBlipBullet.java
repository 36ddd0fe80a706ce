/*
 * Holds a single picture bullet as a DrawingMLCTBlip reference, which starts null and is read and
 * replaced through its accessors.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextBlipBullet extends DrawingMLObject {

    private DrawingMLCTBlip blip;

    public DrawingMLCTTextBlipBullet() {
        blip = null;
    }

    public DrawingMLCTBlip getBlip() {
        return blip;
    }

    public void setBlip(DrawingMLCTBlip value) {
        this.blip = value;
    }

}
