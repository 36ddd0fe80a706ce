/*
 * Static helpers that copy AWT paths into android.graphics.Path segment by segment and resolve
 * MSOColor values into packed Android ARGB ints.
 */
package com.tf.thinkdroid.drawing.util;

import android.graphics.Path;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Path2D;

/**
 * Converts the drawing model's AWT geometry and colours into Android's.
 */
public class TypeConverter {

    /** The same path as an Android path, with its winding rule. */
    public static Path convert(Path2D path) {
        Path result = new Path();
        // A null path converts to an empty path rather than to null.
        if (path == null) {
            return result;
        }
        // Six floats hold up to three points, enough for the longest segment, a cubic.
        float[] c = new float[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO: result.moveTo(c[0], c[1]); break;
                case PathIterator.SEG_LINETO: result.lineTo(c[0], c[1]); break;
                case PathIterator.SEG_QUADTO: result.quadTo(c[0], c[1], c[2], c[3]); break;
                case PathIterator.SEG_CUBICTO: result.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]); break;
                case PathIterator.SEG_CLOSE: result.close(); break;
            }
        }
        // Android has the same two fill types, so the AWT winding rule maps one to one.
        result.setFillType(path.getWindingRule() == PathIterator.WIND_EVEN_ODD ? Path.FillType.EVEN_ODD
                : Path.FillType.WINDING);
        return result;
    }

    /**
     * The colour resolved against the shape (scheme colours, colour operations) as an Android ARGB
     * value with the given opacity (0 to 1) applied to its alpha.
     */
    public static int convert(MSOColor color, double opacity, IShape shape) {
        // A missing colour, or one the shape cannot resolve, falls back to black.
        Color rgb = color == null ? Color.BLACK : color.toRGBColor(shape);
        if (rgb == null) {
            rgb = Color.BLACK;
        }
        // Opacity is clamped to 0..1. A NaN opacity gives alpha 0, because Math.round(NaN) is 0.
        double o = opacity < 0 ? 0 : opacity > 1 ? 1 : opacity;
        // Example: opaque red (alpha 255) at opacity 0.5 gives round(127.5) = 128, so the result
        // is 0x80FF0000.
        int alpha = (int) Math.round(rgb.getAlpha() * o);
        return (alpha << 24) | (rgb.getRGB() & 0xFFFFFF);
    }
}
