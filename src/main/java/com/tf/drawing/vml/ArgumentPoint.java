/*
 * Holds a pair of path Arguments that may be literals or formula references, and resolves them to
 * a concrete point only when a shape and its bounds are supplied. The same stored point can
 * therefore give different locations for different shapes or bounds.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * A point whose coordinates are formula arguments, e.g. a connection site "@3,0".
 */
@SuppressWarnings("serial")
public class ArgumentPoint implements Serializable {
    private Argument x;

    private Argument y;

    public ArgumentPoint(int x, int y) {
        // Literal coordinates are wrapped, so both constructors store Arguments.
        this(new Argument(x), new Argument(y));
    }

    public ArgumentPoint(Argument x, Argument y) {
        this.x = x;
        this.y = y;
    }

    public Argument getX() {
        return x;
    }

    public Argument getY() {
        return y;
    }

    public void setX(Argument x) {
        this.x = x;
    }

    public void setY(Argument y) {
        this.y = y;
    }

    /**
     * Resolves the point in the coordinate space of the shape.
     */
    public Point2D getLocation(AutoShape shape, Rectangle bounds) {
        // The x argument is resolved with true and the y argument with false, the same pairing
        // TextBoxRect uses for left and right against top and bottom.
        return new Point2D.Double(x.getRealValue(shape, true, bounds), y.getRealValue(shape, false, bounds));
    }

    public String toString() {
        // Prints in the "x,y" form that VML uses, relying on Argument's own text.
        return x + "," + y;
    }
}
