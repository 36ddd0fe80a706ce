package com.tf.spreadsheet.doc;

import com.tf.drawing.IClientBounds;

import java.awt.Rectangle;

/**
 * It is the bounds which implements the <code>IClientBounds</code> using Java
 * <code>Rectangle</code> class.
 * 
 */
public class CVChildBounds implements IClientBounds {
    private Rectangle rectangle;

    /**
     * Creates bounds holding a copy of the given rectangle.
     */
    public CVChildBounds(Rectangle rect) {
        setBounds(rect);
    }

    /**
     * Stores a copy of the given rectangle.
     */
    public void setBounds(Rectangle rect) {
        // Copies the rectangle, so later changes to the caller's rectangle do not move these
        // bounds.
        this.rectangle = new Rectangle(rect);
    }

    /**
     * Returns the stored rectangle.
     */
    public Rectangle toRectangle() {
        // Returns the stored instance itself, so changing it changes these bounds.
        return rectangle;
    }

    /**
     * Not implemented.
     * 
     * @exception IllegalStateException
     */
    public Object clone() {
        // Cloning always throws.
        throw new IllegalStateException("CVChildBounds only supports toRectangle()");
    }
}
