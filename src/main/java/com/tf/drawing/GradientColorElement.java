package com.tf.drawing;

/**
 * 
 * This is used for defining a color and its position in a gradient.
 */
public class GradientColorElement {

    private MSOColor c;

    private double pos;

    public GradientColorElement( MSOColor color, double position ) {
        c = color;
        pos = position;
    }

    public MSOColor getColor() {
        return c;
    }

    public double getPostion() {
        return pos;
    }

    public String toString() {
        // The color data is printed in hex without zero padding, followed by the position. A null
        // color throws NullPointerException.
        return "#" + Integer.toHexString( c.getData() ) + " : " + pos;
    }
}
