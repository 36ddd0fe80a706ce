/*
 * Wraps a drawing shape that carries a fill effect, and clone gives the copy its own shape through
 * IShape.copy.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;
import com.tf.drawing.IShape;

public class FillEffectFormat extends Node {
    private IShape shape;

    public Object clone() {
        FillEffectFormat cloneObj = new FillEffectFormat();

        // A null shape makes getShape().copy() throw NullPointerException, so the shape must be
        // set before cloning.
        cloneObj.setShape(getShape().copy());

        return cloneObj;
    }

    public IShape getShape() {
        return this.shape;
    }

    public void setShape(IShape p_xShape) {
        this.shape = p_xShape;
    }
}
