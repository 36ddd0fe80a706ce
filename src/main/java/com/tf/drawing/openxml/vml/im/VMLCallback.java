package com.tf.drawing.openxml.vml.im;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;

import java.awt.Rectangle;

/**
 * The host (a document reader) that receives the shapes of a VML part from {@link VMLHandler}.
 */
public interface VMLCallback {
    /**
     * The bounds of a shape: bounds in twips for a top-level shape, in the coordinate space of
     * its group for a child. Null leaves the shape without bounds.
     */
    IClientBounds createBounds(Rectangle bounds, GroupShape groupShape);

    /** A shape starts; its attributes are read. */
    void startShape(IShape shape, int zIndex);

    /** The shape and all its sub-elements are read. */
    void endShape(IShape shape);

    /** Stores the picture of a relationship id and returns its index in the picture store (0 for none). */
    int addBlip(String relationId) throws Throwable;

    /** The current shape has a text box. */
    void addTextbox();
}
