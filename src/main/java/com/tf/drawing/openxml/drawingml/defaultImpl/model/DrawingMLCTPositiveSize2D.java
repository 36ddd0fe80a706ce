/*
 * Holds a pair of DrawingMLSTPositiveCoordinate values, cx and cy, each read and replaced through
 * a plain getter and setter. Both start null, and nothing checks or links them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public class DrawingMLCTPositiveSize2D extends DrawingMLObject

{

    private DrawingMLSTPositiveCoordinate cx;

    private DrawingMLSTPositiveCoordinate cy;

    public DrawingMLSTPositiveCoordinate getCx() {
        return cx;
    }

    public void setCx(DrawingMLSTPositiveCoordinate cx) {
        this.cx = cx;
    }

    public DrawingMLSTPositiveCoordinate getCy() {
        return cy;
    }

    public void setCy(DrawingMLSTPositiveCoordinate cy) {
        this.cy = cy;
    }

}
