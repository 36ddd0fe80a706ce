/*
 * Pairs a string val with a list of DrawingMLEGColorTransform entries that starts empty and keeps
 * insertion order. val is not checked against any set of names, so any string or null is stored.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTSchemeColor extends DrawingMLObject

{

    private ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<>();

    private String val;

    public Iterator<DrawingMLEGColorTransform> getEGColorTransforms() {
        return _EG_ColorTransforms.iterator();
    }

    public void addEGColorTransform(DrawingMLEGColorTransform ref) {
        _EG_ColorTransforms.add(ref);
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

}
