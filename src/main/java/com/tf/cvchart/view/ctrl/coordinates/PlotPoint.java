/*
 * Holds a point in the chart's logical coordinates as two public doubles, with accessors, a copy
 * and a text form for debugging.
 */
package com.tf.cvchart.view.ctrl.coordinates;

/**
 * A point in the chart's logical coordinates (category or value along x, value along y).
 */
public class PlotPoint {

    /**
     * Public, so code can write x and y directly without the setters.
     */
    public double x = 0.0;

    public double y = 0.0;

    public PlotPoint() {
    }

    public PlotPoint(double pX, double pY) {
        this.x = pX;
        this.y = pY;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double d) {
        x = d;
    }

    public void setY(double d) {
        y = d;
    }

    /**
     * Returns a new point with the same x and y, so changing the copy leaves this point as it is.
     */
    public PlotPoint copy() {
        return new PlotPoint(x, y);
    }

    public String toString() {
        return "PlotPoint X : " + x + ", Y : " + y;
    }
}
