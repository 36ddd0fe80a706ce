/*
 * Pairs a string val with an ordered list of DrawingMLEGColorTransform entries. Transforms are
 * appended one at a time and read back in insertion order through an iterator.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTPresetColor extends DrawingMLObject

{

    /**
     * Created empty with the object, so getEGColorTransforms never returns null.
     */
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
