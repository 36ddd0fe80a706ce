/*
 * Holds a string val and a DrawingMLSTHexBinary3 lastClr alongside an ordered list of
 * DrawingMLEGColorTransform entries. The list starts empty and only grows.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTSystemColor extends DrawingMLObject

{

    private ArrayList<DrawingMLEGColorTransform> _EG_ColorTransforms = new ArrayList<>();

    private String val;

    private DrawingMLSTHexBinary3 lastClr;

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

    /**
     * lastClr has a setter but no getter in this class, and setting it does not touch val.
     */
    public void setLastClr(DrawingMLSTHexBinary3 lastClr){
		this.lastClr = lastClr;
	}

}
