/*
 * Maps each of the nine rectangle alignments to x and y factors in the range -0.5 to 0.5, and
 * fromString resolves a name to its constant.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The alignment of a shadow (ST_RectAlignment) and the origin it gives the shadow, as a ratio of
 * the shape's size from its centre.
 */
public enum ShadowAlignType {
    /**
     * Negative x is left and negative y is up, so for a 200 by 100 shape tl lies 100 left of the
     * centre and 50 above it.
     */
    tl(-0.5, -0.5), t(0, -0.5), tr(0.5, -0.5), l(-0.5, 0), ctr(0, 0), r(0.5, 0), bl(-0.5, 0.5), b(0, 0.5),
    br(0.5, 0.5);

    private final double offsetFactorX;

    private final double offsetFactorY;

    ShadowAlignType(double x, double y) {
        this.offsetFactorX = x;
        this.offsetFactorY = y;
    }

    public double getOffsetFactorX() {
        return offsetFactorX;
    }

    public double getOffsetFactorY() {
        return offsetFactorY;
    }

    /** The alignment of the name; the schema's default, bottom, for null or an unknown name. */
    public static ShadowAlignType fromString(String align) {
        for (ShadowAlignType type : values()) {
            // Matching is exact and case-sensitive on the constant name, so Tl or TL fall through
            // to b.
            if (type.name().equals(align)) {
                return type;
            }
        }
        return b;
    }
}
