/*
 * Wraps one bullet size given as a font size value; it starts null, and setVal replaces it without
 * any check.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

public class DrawingMLCTTextBulletSizePoint extends DrawingMLObject {

    private DrawingMLSTTextFontSize val;

    public DrawingMLCTTextBulletSizePoint() {
        val = null;
    }

    public void setVal(DrawingMLSTTextFontSize value) {
        this.val = value;
    }

}
