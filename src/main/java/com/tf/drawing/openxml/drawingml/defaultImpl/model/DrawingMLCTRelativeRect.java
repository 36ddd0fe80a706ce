/*
 * Holds four DrawingMLSTPercentage values, l, t, r and b, each with its own getter and setter. The
 * four are independent. Nothing checks that they are set together or in any particular order, and
 * any left unset reads back as null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public class DrawingMLCTRelativeRect extends DrawingMLObject

{

    private DrawingMLSTPercentage l;

    private DrawingMLSTPercentage t;

    private DrawingMLSTPercentage r;

    private DrawingMLSTPercentage b;

    public DrawingMLSTPercentage getL() {
        return l;
    }

    public void setL(DrawingMLSTPercentage l) {
        this.l = l;
    }

    public DrawingMLSTPercentage getT() {
        return t;
    }

    public void setT(DrawingMLSTPercentage t) {
        this.t = t;
    }

    public DrawingMLSTPercentage getR() {
        return r;
    }

    public void setR(DrawingMLSTPercentage r) {
        this.r = r;
    }

    public DrawingMLSTPercentage getB() {
        return b;
    }

    public void setB(DrawingMLSTPercentage b) {
        this.b = b;
    }

}
