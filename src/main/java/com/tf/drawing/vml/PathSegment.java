/*
 * Models one path command as a type index plus its Argument list, so a path can be converted to
 * the binary form and drawn once a shape and its bounds are known. VmlToBin reads getType and
 * getParams to write pVertices and pSegmentInfo.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * One command of a shape path with its arguments. The type is the index of the VML command in
 * {@link #TYPE_SEGMENT}.
 */
public interface PathSegment {
    /** The VML path commands: moveto, lineto, curveto, close, end, rmoveto, rlineto, rcurveto, nofill, nostroke, angleellipseto, angleellipse, arcto, arc, clockwisearcto, clockwisearc, ellipticalqaudrantx, ellipticalquadranty, quadraticbezier. */
    String[] TYPE_SEGMENT = { "m", "l", "c", "x", "e", "t", "r", "v", "nf", "ns", "ae", "al", "at", "ar", "wa", "wr", "qx", "qy", "qb" };

    /** The vertex behaviour prefixes (ha ... hi). */
    String[] TYPE_PREFIX = { "ha", "hb", "hc", "hd", "he", "hf", "hg", "hh", "hi" };

    Argument[] getParams();

    void setParams(Argument[] params);

    /**
     * VmlToBin.COMMANDS is indexed by this value, so the order of TYPE_SEGMENT must not change.
     */
    int getType();

    void setType(int type);

    void drawOn(GeneralPath path, AutoShape as, Rectangle bounds);
}
