/*
 * Wraps one bullet size percentage as a DrawingMLSTTextBulletSizePercent, which is null until
 * setVal stores one; no range is checked here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

public class DrawingMLCTTextBulletSizePercent extends DrawingMLObject {

    private DrawingMLSTTextBulletSizePercent val;

    public DrawingMLCTTextBulletSizePercent() {
        val = null;
    }

    public DrawingMLSTTextBulletSizePercent getVal() {
        return val;
    }

    public void setVal(DrawingMLSTTextBulletSizePercent value) {
        this.val = value;
    }

}
