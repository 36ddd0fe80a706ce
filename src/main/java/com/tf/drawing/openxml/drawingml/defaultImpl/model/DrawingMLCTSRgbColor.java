/*
 * Pairs a DrawingMLSTHexBinary3 val with a list of DrawingMLEGColorTransform entries that starts
 * empty and keeps insertion order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTSRgbColor extends DrawingMLObject

{

    private ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<>();

    private DrawingMLSTHexBinary3 val;

    /**
     * Returns an iterator over the live list, so calling its remove method changes this object.
     * Adding a transform during iteration makes the next step throw
     * ConcurrentModificationException.
     */
    public Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
        return _EG_ColorTransforms.iterator();
    }

    public void addEGColorTransform(DrawingMLEGColorTransform ref) {
        _EG_ColorTransforms.add(ref);
    }

    public DrawingMLSTHexBinary3 getVal() {
        return val;
    }

    public void setVal(DrawingMLSTHexBinary3 val) {
        this.val = val;
    }

}
