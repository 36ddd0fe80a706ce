/*
 * Handles the geometry of rotated and flipped shapes: it decides when stored bounds are swapped,
 * swaps them around the centre for both rectangle classes, and builds the drawing transform.
 * needBoundsRotation tells a caller when to apply rotateBounds, and getTransform maps from
 * unrotated shape space to the drawing.
 */
package com.tf.drawing.util;

import com.tf.drawing.IShape;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Rotation and flips of a shape. Office stores the bounds of a shape rotated by 45 to 135 or 225
 * to 315 degrees with width and height exchanged around the centre.
 */
public class TransformUtil {

    /** Whether the stored bounds of a shape with this rotation (degrees) are turned by 90 degrees. */
    public static boolean needBoundsRotation(double rotation) {
        // Java's % keeps the sign, so -90 stays -90 and becomes 270 below, which counts as turned;
        // 45 is turned, 135 is not.
        double r = rotation % 360;
        if (r < 0) {
            r += 360;
        }
        return (r >= 45 && r < 135) || (r >= 225 && r < 315);
    }

    /** Exchanges width and height, keeping the centre. */
    public static void rotateBounds(Rectangle r) {
        int cx = r.x + r.width / 2;
        int cy = r.y + r.height / 2;
        // (0, 0, 100, 40) has centre (50, 20) and becomes (30, -30, 40, 100).
        r.setBounds(cx - r.height / 2, cy - r.width / 2, r.height, r.width);
    }

    public static void rotateBounds(com.tf.awt.Rectangle r) {
        int cx = r.x + r.width / 2;
        int cy = r.y + r.height / 2;
        // The old width is saved because width is overwritten before height is set.
        int w = r.width;
        r.x = cx - r.height / 2;
        r.y = cy - w / 2;
        r.width = r.height;
        r.height = w;
    }

    public static boolean isTransformed(IShape shape) {
        return shape.getRotation() != 0 || shape.isFlipH() || shape.isFlipV();
    }

    /**
     * The transform that draws the shape: flips, then the rotation, around the given centre.
     */
    public static AffineTransform getTransform(IShape shape, double centerX, double centerY) {
        AffineTransform at = new AffineTransform();
        // The two translates make the centre the fixed point: a point is moved so the centre sits
        // at the origin, flipped, rotated, then moved back.
        at.translate(centerX, centerY);
        if (shape.getRotation() != 0) {
            at.rotate(Math.toRadians(shape.getRotation()));
        }
        at.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1);
        at.translate(-centerX, -centerY);
        return at;
    }
}
