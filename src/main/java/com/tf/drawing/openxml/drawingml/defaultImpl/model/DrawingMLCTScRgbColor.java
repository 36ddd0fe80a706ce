/*
 * Keeps three DrawingMLSTPercentage components, r, g and b, beside an ordered list of
 * DrawingMLEGColorTransform entries. The list is created empty with the object and grows only
 * through addEGColorTransform, which accepts duplicates and null because ArrayList permits both.
 * The components are plain get/set pairs that start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTScRgbColor extends DrawingMLObject

{

    private ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<>();

    private DrawingMLSTPercentage r;

    private DrawingMLSTPercentage g;

    private DrawingMLSTPercentage b;

    /**
     * Iteration follows the order in which transforms were added.
     */
    public Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
        return _EG_ColorTransforms.iterator();
    }

    public void addEGColorTransform(DrawingMLEGColorTransform ref) {
        _EG_ColorTransforms.add(ref);
    }

    public DrawingMLSTPercentage getR() {
        return r;
    }

    public void setR(DrawingMLSTPercentage r) {
        this.r = r;
    }

    public DrawingMLSTPercentage getG() {
        return g;
    }

    public void setG(DrawingMLSTPercentage g) {
        this.g = g;
    }

    public DrawingMLSTPercentage getB() {
        return b;
    }

    public void setB(DrawingMLSTPercentage b) {
        this.b = b;
    }

}
