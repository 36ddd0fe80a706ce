/*
 * A RectangularBounds subclass whose only addition is keeping its own type through clone.
 */
package com.tf.write.drawing;

import java.awt.Rectangle;

import com.tf.drawing.RectangularBounds;

/**
 * The bounds of a top-level shape in a word document, in twips from its anchor.
 */
public class WordClientBounds extends RectangularBounds {

    public WordClientBounds() {
        super();
    }

    public WordClientBounds(Rectangle r) {
        super(r);
    }

    public Object clone() {
        // Copies through toRectangle, so a clone is a new WordClientBounds with the same
        // rectangle.
        return new WordClientBounds(toRectangle());
    }
}
