/*
 * Stores a shape's absolute position and size as four integers and turns them into a
 * java.awt.Rectangle on demand. Because the bounds are absolute, no containing shape is needed for
 * the conversion.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * The absolute bounds of a shape: location and size in the units of the document (twips, EMU...).
 */
public class RectangularBounds implements IClientBounds, RectConvertible {
    private int x;

    private int y;

    private int width;

    private int height;

    public RectangularBounds() {
    }

    public RectangularBounds(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    /**
     * A null rectangle throws NullPointerException when its fields are read.
     */
    public RectangularBounds(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * The bounds as a rectangle, the same as toRectangle.
     */
    public Rectangle getBounds() {
        return toRectangle();
    }

    /**
     * Returns a new Rectangle on every call, so changing the result does not change these bounds.
     */
    public Rectangle toRectangle() {
        return new Rectangle(x, y, width, height);
    }

    /**
     * The shape is ignored because absolute bounds need no conversion relative to a container.
     */
    public Rectangle toRectangle(IShape shape) {
        return toRectangle();
    }

    public Object clone() {
        return new RectangularBounds(x, y, width, height);
    }

    /**
     * Any RectangularBounds instance, subclasses included, is equal when all four values match.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RectangularBounds)) {
            return false;
        }
        RectangularBounds b = (RectangularBounds) obj;
        return b.x == x && b.y == y && b.width == width && b.height == height;
    }

    public int hashCode() {
        // Hashes the four values in order with a multiplier of 31. For example, (1,2,3,4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }

    public String toString() {
        return "RectangularBounds[" + x + "," + y + "," + width + "," + height + "]";
    }
}
