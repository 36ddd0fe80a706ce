/*
 * Decodes binary path segments back into VML path text. Each 16-bit segment is split into a
 * command and a repeat count, that count times the vertices per command is taken in order from the
 * vertex array, and each coordinate is printed either as a number or as an @ formula reference.
 * The byte length of the vertex array decides whether coordinates are 16-bit or 32-bit, which
 * changes how references are recognised. VmlToBin uses getVertexCount too, so both directions
 * share one table.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.filter.IMsoArray;

import java.awt.Point;

/**
 * Turns a binary path (pVertices and pSegmentInfo) into a VML path string.
 */
public class BinToVml implements BinConstant {

    /** The command of a segment: its high byte (a line to with 256 points or more gives 1). */
    public static int getPathCommand(int segment) {
        return (segment >> 8) & 0xFF;
    }

    /** The number of times the command repeats: the low byte. */
    public static int getRepeatCount(int segment) {
        return segment & 0xFF;
    }

    /** The number of vertices one repetition of the command takes. */
    public static int getVertexCount(int command) {
        switch (command) {
            case SEG_LINETO:
            // 1 is treated exactly like a line to, here and in getPathCommandString.
            case 1:
            case SEG_MOVETO:
            case SEG_ELLIPTICALQUADRANTX:
            case SEG_ELLIPTICALQUADRANTY:
                return 1;
            case SEG_CURVETO:
                return 3;
            case SEG_ANGLEELLIPSETO:
            case SEG_ANGLEELLIPSE:
                return 3;
            case SEG_ARCTO:
            case SEG_ARC:
            case SEG_CLOCKWISEARCTO:
            case SEG_CLOCKWISEARC:
                return 4;
            case SEG_QUADRATICBEZIER:
                return 2;
            default:
                // Close, end, nofill and nostroke take no vertices, and unknown codes give 0 as
                // well.
                return 0;
        }
    }

    public static String getPathCommandString(int command) {
        switch (command) {
            case SEG_LINETO:
            case 1: return "l";
            case SEG_CURVETO: return "c";
            case SEG_MOVETO: return "m";
            case SEG_CLOSE: return "x";
            case SEG_END: return "e";
            case SEG_ANGLEELLIPSETO: return "ae";
            case SEG_ANGLEELLIPSE: return "al";
            case SEG_ARCTO: return "at";
            case SEG_ARC: return "ar";
            case SEG_CLOCKWISEARCTO: return "wa";
            case SEG_CLOCKWISEARC: return "wr";
            case SEG_ELLIPTICALQUADRANTX: return "qx";
            case SEG_ELLIPTICALQUADRANTY: return "qy";
            case SEG_QUADRATICBEZIER: return "qb";
            case SEG_NOFILL: return "nf";
            case SEG_NOLINE: return "ns";
            // Unknown codes give an empty string, which createPath takes as a signal to write
            // nothing for the segment.
            default: return "";
        }
    }

    private static String valueString(int value, boolean shortValues) {
        // For 16-bit coordinates, a sign-extended 0x8003 has low bits 0x8003, which gives 3; for
        // 32-bit ones, 0x80000005 XOR the top bit gives 5.
        int formula = shortValues ? (value & 0xFFFF) - 0x8000 : value ^ 0x80000000;
        // Only references 0 to 0x7F print as "@n"; anything else, other negatives included, prints
        // as the plain number.
        if ((shortValues ? value < 0 : (value & 0x80000000) != 0) && formula >= 0 && formula <= 0x7F) {
            return SYMBOL_FORMULA + formula;
        }
        return String.valueOf(value);
    }

    /**
     * The VML path of the vertices and segments. Without segments the vertices are joined by lines
     * and the path is left open.
     */
    public static String createPath(IMsoArray vertices, IMsoArray segments) {
        StringBuffer sb = new StringBuffer();
        int count = vertices == null ? 0 : vertices.size();
        // A byte length of four bytes per vertex plus the 6-byte header means each coordinate
        // takes 2 bytes.
        boolean shortValues = vertices != null && vertices.getByteLength() == vertices.size() * 4 + 6;
        int next = 0;
        if (segments == null || segments.isEmpty()) {
            for (int i = 0; i < count; i++) {
                Point p = (Point) vertices.get(i);
                // Vertices (0,0), (10,0) and (10,10) give "m0,0l10,0,10,10e".
                sb.append(i == 0 ? "m" : i == 1 ? "l" : ",").append(valueString(p.x, shortValues)).append(',')
                        .append(valueString(p.y, shortValues));
            }
            return sb.append("e").toString();
        }
        for (int s = 0; s < segments.size(); s++) {
            // Masked to 16 bits so that a sign-extended value does not disturb the shifts.
            int segment = ((Integer) segments.get(s)).intValue() & 0xFFFF;
            int command = getPathCommand(segment);
            int repeat = getRepeatCount(segment);
            // Commands below 0xA0 use only 3 bits, so the high byte may also hold count bits;
            // 0x2002 gives a high byte of 0x20 here, then 1 << 5 = 0x20 with repeat 2.
            if (command < SEG_ANGLEELLIPSETO - 1) {
                // line to, curve to, move to, close and end count in the low 13 bits
                command = (segment >> 13) << 5;
                repeat = segment & 0x1FFF;
            }
            // A move to stored with count 0, as VmlToBin writes it, still takes one vertex.
            if (command == SEG_MOVETO && repeat < 1) {
                repeat = 1;
            }
            // A curve to with repeat 2 takes 3 * 2 = 6 vertices.
            int n = getVertexCount(command) * repeat;
            String cmd = getPathCommandString(command);
            // A command with no VML letter writes nothing.
            if (cmd.length() == 0) {
                next += n;
                continue;
            }
            sb.append(cmd);
            // The next < count check stops at the end of the vertex array, so a short array gives
            // a shorter command rather than an exception; next carries over between segments.
            for (int i = 0; i < n && next < count; i++, next++) {
                Point p = (Point) vertices.get(next);
                sb.append(i == 0 ? "" : ",").append(valueString(p.x, shortValues)).append(',')
                        .append(valueString(p.y, shortValues));
            }
        }
        // Unlike the case without segments, no "e" is added here; an end appears only if a segment
        // holds one.
        return sb.toString();
    }
}
