/*
 * Encodes a parsed VML path, its formulas and its adjust handles into the byte layouts of the
 * binary shape properties. Every value is written byte by byte, lowest first, into int arrays
 * through put, and the segment, guide and handle arrays get the 6-entry header from ComplexHeader
 * in front. References become the fixed codes of paramValue or the top-bit form of vertexValue,
 * and segment counts are packed the way BinToVml unpacks them, so the two classes must change
 * together.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.Range;
import com.tf.drawing.filter.ComplexHeader;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.vml.PathSegment;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Writes a shape's path, formulas and adjust handles as the binary properties pVertices,
 * pSegmentInfo, pGuides and pAdjustHandles ([MS-ODRAW] 2.3.6).
 */
public class VmlToBin implements BinConstant {

    /** The segment command of each VML path command (PathSegment.TYPE_SEGMENT order). */
    private static final int[] COMMANDS = { SEG_MOVETO, SEG_LINETO, SEG_CURVETO, SEG_CLOSE, SEG_END, SEG_MOVETO,
            SEG_LINETO, SEG_CURVETO, SEG_NOFILL, SEG_NOLINE, SEG_ANGLEELLIPSETO, SEG_ANGLEELLIPSE, SEG_ARCTO,
            SEG_ARC, SEG_CLOCKWISEARCTO, SEG_CLOCKWISEARC, SEG_ELLIPTICALQUADRANTX, SEG_ELLIPTICALQUADRANTY,
            SEG_QUADRATICBEZIER };

    /** A vertex value: a literal, or 0x80000000 + the index of a formula. */
    private static int vertexValue(Argument arg) {
        // Formula 3 becomes 0x80000003, which BinToVml prints back as "@3".
        return arg.getType() == Argument.FORMULA ? 0x80000000 | arg.getValue() : arg.getValue();
    }

    /** A guide or handle parameter: a literal, or a reference to a formula, an adjust value or a named value. */
    private static int paramValue(Argument arg, boolean[] calculated) {
        // calculated is an out parameter: it is set true first and cleared only for literals.
        calculated[0] = true;
        switch (arg.getType()) {
            // Formula 2 gives 0x402, and adjust 1 gives 0x147 + 1 = 0x148.
            case Argument.FORMULA: return 0x400 + arg.getValue();
            case Argument.ADJUST: return 0x147 + arg.getValue();
            case 2: return 0x142;
            case 3: return 0x143;
            case 4: return 0x140;
            case 5: return 0x141;
            default:
                calculated[0] = false;
                return arg.getValue();
        }
    }

    private static int[] withHeader(int count, int size, int[] body) {
        // The six header entries come first, followed by the body copied unchanged.
        int[] data = new int[body.length + 6];
        System.arraycopy(ComplexHeader.createArray(count, count, size), 0, data, 0, 6);
        System.arraycopy(body, 0, data, 6, body.length);
        return data;
    }

    /**
     * Writes length bytes of value, lowest first, one byte per int element: put(d, 0, 0x2002, 2)
     * stores 0x02 and then 0x20.
     */
    private static void put(int[] data, int offset, int value, int length) {
        for (int i = 0; i < length; i++) {
            data[offset + i] = (value >> (8 * i)) & 0xFF;
        }
    }

    /** pVertices (325) and pSegmentInfo (326) of a path. */
    public static IMsoArray[] createBinPath(PathSegment[] segments) {
        ArrayList<Point> points = new ArrayList<Point>();
        ArrayList<Integer> infos = new ArrayList<Integer>();
        for (int i = 0; i < segments.length; i++) {
            Argument[] params = segments[i].getParams();
            // getType must be an index into TYPE_SEGMENT, the order COMMANDS follows.
            int command = COMMANDS[segments[i].getType()];
            int perSegment = BinToVml.getVertexCount(command);
            // Only whole repetitions count: a line to with 6 params gives 3, and a curve to with
            // 12 gives 12 / 2 / 3 = 2; leftover params are dropped.
            int count = perSegment == 0 || params == null ? 0 : params.length / 2 / perSegment;
            // Params pair as (x, y), and only count * perSegment vertices are taken, so the points
            // stay in step with the counts written.
            for (int j = 0; j + 1 < (params == null ? 0 : params.length) && j / 2 < count * perSegment; j += 2) {
                points.add(new Point(vertexValue(params[j]), vertexValue(params[j + 1])));
            }
            if (command < SEG_ANGLEELLIPSETO - 1) {
                // Close records 1, and move to and end record 0 whatever their params; the others
                // record the repetition count, so a curve to with count 2 gives 0x20 << 8 | 2 =
                // 0x2002.
                int c = command == SEG_CLOSE ? 1 : command == SEG_MOVETO || command == SEG_END ? 0 : count;
                infos.add((command << 8) | c);
            } else {
                // The remaining commands keep the count in the low byte, so only its low 8 bits
                // survive.
                infos.add((command << 8) | (count & 0xFF));
            }
        }
        // Two bytes per segment info.
        int[] segBody = new int[infos.size() * 2];
        for (int i = 0; i < infos.size(); i++) {
            put(segBody, i * 2, infos.get(i), 2);
        }
        return new IMsoArray[] { new MsoPointArray(325, points.toArray(new Point[points.size()])),
                new MsoIntegerArray(326, withHeader(infos.size(), 2, segBody)) };
    }

    /** pGuides (342): one 8-byte MSOSG per formula. */
    public static IMsoArray createBinFormulas(Formula[] formulas) {
        int[] body = new int[formulas.length * 8];
        boolean[] calculated = new boolean[1];
        for (int i = 0; i < formulas.length; i++) {
            // A null formula or equation leaves its 8 bytes as zero.
            Equation eq = formulas[i] == null ? null : formulas[i].getEquation();
            if (eq == null) {
                continue;
            }
            // the binary operations have no "val": it is written as sum p 0 0
            int sgf = eq.getType() == 0 ? 0 : eq.getType() - 1;
            Argument[] params = eq.getParams();
            // At most three params are written, each 2 bytes after the 2-byte operation, at
            // offsets 2, 4 and 6 of the 8.
            for (int p = 0; p < 3 && params != null && p < params.length; p++) {
                put(body, i * 8 + 2 + p * 2, paramValue(params[p], calculated), 2);
                if (calculated[0]) {
                    // A referenced param sets bit 0x2000 for the first, 0x4000 for the second and
                    // 0x8000 for the third: a first param "@2" writes 0x402 and sets 0x2000.
                    sgf |= 0x2000 << p;
                }
            }
            // Written last because the flag bits are known only after the params.
            put(body, i * 8, sgf, 2);
        }
        return new MsoBytesArray(342, withHeader(formulas.length, 8, body));
    }

    /** pAdjustHandles (341): one 36-byte MSOHANDLE per handle. */
    public static IMsoArray createBinAdjustHandles(AdjustHandle[] handles) {
        int[] body = new int[handles.length * 36];
        boolean[] calculated = new boolean[1];
        for (int i = 0; i < handles.length; i++) {
            AdjustHandle h = handles[i];
            int o = i * 36;
            // flags collects bits while the handle is read and is written at offset 0 last, after
            // the ranges add theirs.
            int flags = 0;
            if (h.isSwitching()) {
                flags |= 0x4;
            }
            if (h.getHandleType() == 3) {
                flags |= 0x8;
            }
            // Position x and y and centre x and y go at offsets 4, 8, 12 and 16; a null one leaves
            // zeros.
            Argument[] values = { h.getX(), h.getY(), h.getCenterX(), h.getCenterY() };
            for (int v = 0; v < values.length; v++) {
                if (values[v] != null) {
                    // The calculated result is not read for handles.
                    put(body, o + 4 + v * 4, paramValue(values[v], calculated), 4);
                }
            }
            Range[] ranges = { h.getXRange(), h.getYRange() };
            for (int r = 0; r < 2; r++) {
                // A range counts only with both ends; x min and max go at 20 and 24, y at 28 and
                // 32, and each sets its flag bit, 0x20 or 0x80.
                if (ranges[r] != null && ranges[r].getStart() != null && ranges[r].getEnd() != null) {
                    flags |= r == 0 ? 0x20 : 0x80;
                    put(body, o + 20 + r * 8, paramValue(ranges[r].getStart(), calculated), 4);
                    put(body, o + 24 + r * 8, paramValue(ranges[r].getEnd(), calculated), 4);
                }
            }
            put(body, o, flags, 4);
        }
        // Each handle takes 36 bytes after the header, even when most of its fields stay zero.
        return new MsoBytesArray(341, withHeader(handles.length, 36, body));
    }
}
