/*
 * Holds a width and a height as doubles, filling in the abstract getters and setter of
 * Dimension2D. The inherited setSize(Dimension2D) passes through setSize(double, double).
 */
package com.tf.drawing;

import java.awt.geom.Dimension2D;

/**
 * A size in double precision.
 */
public class Dimension2DDouble extends Dimension2D {
    private double width;

    private double height;

    /**
     * Both sizes start at 0.
     */
    public Dimension2DDouble() {
    }

    public Dimension2DDouble(double width, double height) {
        setSize(width, height);
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return "Dimension2DDouble[" + width + "," + height + "]";
    }
}
