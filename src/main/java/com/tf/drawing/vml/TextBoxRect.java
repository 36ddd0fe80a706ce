/*
 * Parses a VML textboxrect value into Arguments once, and on each call resolves them against a
 * shape, maps them from the shape's coordinate space into the given bounds, and returns a
 * normalised rectangle. A default instance covers the whole shape, and a value that cannot be
 * resolved falls back to a copy of the bounds.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IShape;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * The rectangle of a shape that holds its text, written as in VML "left,top,right,bottom" in the
 * shape's coordinate space. Further rectangles after ';' are ignored.
 */
@SuppressWarnings("serial")
public class TextBoxRect implements Serializable {

    /** The text box that covers the whole shape. */
    public static final TextBoxRect SHAPE_BOUNDS_TEXTBOXRECT = new TextBoxRect("TopLeft,TopLeft,BottomRight,BottomRight");

    /**
     * Left, top, right and bottom, in that order; it holds fewer than four when the text has fewer
     * items.
     */
    private final Argument[] args;

    public TextBoxRect(String text) {
        int semi = text.indexOf(';');
        // Cuts at the first ';' before splitting, so "0,0,10,10;5,5,8,8" keeps four arguments.
        args = DrawingVmlStyleUtils.convertParams(semi >= 0 ? text.substring(0, semi) : text, ",");
    }

    public Argument[] getArguments() {
        return args;
    }

    /**
     * Returns the text box in the coordinates of the given shape bounds.
     */
    public Rectangle getTextBoxBounds(IShape shape, Rectangle bounds) {
        if (args.length < 4 || !(shape instanceof AutoShape)) {
            // A copy, so the caller can change the result without touching bounds.
            return new Rectangle(bounds);
        }
        AutoShape as = (AutoShape) shape;
        CoordinateSpace cs = shape.getCoordinateSpace();
        if (cs == null) {
            // Shapes without their own coordinate space use CoordinateSpace.DEFAULT.
            cs = CoordinateSpace.DEFAULT;
        }
        double l = cs.mapX(args[0].getRealValue(as, true, bounds), bounds);
        double t = cs.mapY(args[1].getRealValue(as, false, bounds), bounds);
        double r = cs.mapX(args[2].getRealValue(as, true, bounds), bounds);
        double b = cs.mapY(args[3].getRealValue(as, false, bounds), bounds);
        // min and abs keep the size positive when edges come in reverse: left 80 and right 20 give
        // x 20 and width 60.
        return new Rectangle((int) Math.round(Math.min(l, r)), (int) Math.round(Math.min(t, b)),
                (int) Math.round(Math.abs(r - l)), (int) Math.round(Math.abs(b - t)));
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            // Rejoins the kept arguments with commas; the part after ';' is gone.
            sb.append(i == 0 ? "" : ",").append(args[i]);
        }
        return sb.toString();
    }
}
