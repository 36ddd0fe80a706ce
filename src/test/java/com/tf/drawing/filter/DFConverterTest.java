/*
 * Hand-encodes OfficeArt records in little-endian order and passes them to
 * DFConverter.convertDgContainer, then checks the resulting shape tree. The helpers int2 and int4
 * write raw bytes; record prefixes any bodies with a header; sp and opt build the shape record and
 * the property table. RectConverter supplies the host hooks: anchors become rectangles, and child
 * anchors become ratios of their group.
 */
package com.tf.drawing.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * A drawing of OfficeArt records ([MS-ODRAW]) read into shapes: a preset shape with adjust value,
 * fill and line, and a group with one child.
 */
public class DFConverterTest {

    /** A host that places shapes by the rectangles of their anchors. */
    static class RectConverter extends RecordConverter {
        RectConverter() {
            super(null);
        }

        /**
         * Right and bottom edges become a width and a height: the anchor 100, 200, 1100, 700
         * becomes (100, 200, 1000, 500).
         */
        public IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {
            return new RectangularBounds(anchor.getLeft(), anchor.getTop(), anchor.getRight() - anchor.getLeft(),
                    anchor.getBottom() - anchor.getTop());
        }

        public void convertChildBounds(IShape child, IClientBounds groupBounds) {
            // Both bounds must already be RectangularBounds, or the casts throw. The ellipse's
            // 500..1000 is expected to become 0.5..1.0, which fits a group rectangle 1000 wide.
            child.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(((RectangularBounds) groupBounds).toRectangle(),
                    ((RectangularBounds) child.getBounds()).toRectangle())));
        }

        /**
         * The drawings built here carry no client data, text or extended properties, so these
         * hooks have nothing to do.
         */
        public void convertData(MRecord clientData, IShape shape) {
        }

        public void convertTextbox(MRecord clientTextbox, IShape shape) {
        }

        public void convertExOpt(MsofbtExOPT opt, IShape shape) {
        }
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so this writes the low byte and
     * then the next one, and drops the rest.
     */
    private static void int2(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    /**
     * Writes four bytes in little-endian order: 0x12345678 becomes 78 56 34 12.
     */
    private static void int4(ByteArrayOutputStream out, int v) {
        int2(out, v);
        int2(out, v >> 16);
    }

    /**
     * The header is a 16-bit word holding the version and instance, then the 16-bit type, then the
     * 32-bit body length. Several bodies are written one after another as one body.
     */
    private static byte[] record(int ver, int instance, int type, byte[]... bodies) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] b : bodies) {
            body.write(b, 0, b.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The version must fit in 4 bits, or it runs into the instance. Instance bits above 12 are
        // lost when int2 truncates.
        int2(out, ver | (instance << 4));
        int2(out, type);
        int4(out, body.size());
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : values) {
            int4(out, v);
        }
        return out.toByteArray();
    }

    private static byte[] sp(int type, int spid, int flags) {
        // The shape type goes in the instance field, and the body holds the shape id followed by
        // the flags.
        return record(2, type, 0xF00A, ints(spid, flags));
    }

    /** A property table of (pid, value) pairs. */
    private static byte[] opt(int... pairs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.length; i += 2) {
            int2(out, pairs[i]);
            int4(out, pairs[i + 1]);
        }
        // The instance counts the properties, and each one takes 6 bytes: a 2-byte id and a 4-byte
        // value. An odd number of arguments would make pairs[i + 1] throw.
        return record(3, pairs.length / 2, 0xF00B, out.toByteArray());
    }

    @Test
    public void drawingRecordsBecomeShapes() {
        // The patriarch group, shape 1024, is not added as a shape: only the rectangle and the
        // group are counted below.
        byte[] patriarch = record(0xF, 0, 0xF004, record(1, 0, 0xF009, ints(0, 0, 0, 0)), sp(0, 1024, 0x5));
        // a rounded rectangle: adjust value 5400, red fill, 2pt blue line, no shadow flag given
        byte[] roundRect = record(0xF, 0, 0xF004, sp(2, 1025, 0xA00),
                opt(327, 5400, 385, 0x0000FF, 448, 0xFF0000, 459, 25400, 447, 0x100010),
                record(0, 0, 0xF010, ints(100, 200, 1100, 700)));
        // The group's first record gives its inner frame 0..1000, and the anchor at the end places
        // it at 0, 0, 400, 400.
        byte[] groupHeader = record(0xF, 0, 0xF004, record(1, 0, 0xF009, ints(0, 0, 1000, 1000)), sp(0, 1026, 0x201),
                record(0, 0, 0xF010, ints(0, 0, 400, 400)));
        // an ellipse with no fill in the right half of the group
        byte[] child = record(0xF, 0, 0xF004, sp(3, 1027, 0xA02), opt(447, 0x100000),
                record(0, 0, 0xF00F, ints(500, 0, 1000, 1000)));
        byte[] group = record(0xF, 0, 0xF003, groupHeader, child);
        // The atom with instance 1 gives a count of 4 and the id 1027, which matches the four
        // shape ids 1024 to 1027 in the tree.
        byte[] dg = record(0xF, 0, 0xF002, record(0, 1, 0xF008, ints(4, 1027)),
                record(0xF, 0, 0xF003, patriarch, roundRect, group));

        GroupShape drawing = new GroupShape();
        new DFConverter(new RectConverter()).convertDgContainer(dg, drawing);

        assertEquals(2, drawing.getShapeList().size());
        AutoShape shape = (AutoShape) drawing.getShapeList().get(0);
        assertEquals(2, shape.getShapeType());
        assertEquals(1025, shape.getShapeID());
        assertEquals(5400, shape.getAdjustValue(0));
        assertEquals(new RectangularBounds(100, 200, 1000, 500), shape.getBounds());
        // The property value 0x0000FF reads as red because the low byte holds red, in BGR order.
        assertEquals(Color.RED, shape.getFillFormat().getColor().toRGBColor(shape));
        assertTrue(shape.getFillFormat().isFilled());
        assertEquals(Color.BLUE, shape.getLineFormat().getColor().toRGBColor(shape));
        // A line width of 25400 EMU at 12700 EMU per point is 2 points.
        assertEquals(2.0, shape.getLineFormat().getWidth(), 1e-6);

        GroupShape g = (GroupShape) drawing.getShapeList().get(1);
        assertEquals(1026, g.getShapeID());
        // The group takes its bounds from its anchor, 0..400, not from its inner frame.
        assertEquals(new RectangularBounds(0, 0, 400, 400), g.getBounds());
        assertEquals(1, g.countChildren());
        IShape ellipse = g.getChild(0);
        assertEquals(3, ellipse.getShapeType());
        assertEquals(g, ellipse.getContainer());
        // The ellipse's only fill-related value is 0x100000, against the rectangle's 0x100010, and
        // it reads as unfilled.
        assertFalse(ellipse.getFillFormat().isFilled());
        RatioBounds ratio = ((ChildBounds) ellipse.getBounds()).getRatioBounds();
        assertEquals(0.5, ratio.getLeft(), 1e-9);
        assertEquals(1.0, ratio.getRight(), 1e-9);
        assertEquals(0.0, ratio.getTop(), 1e-9);
        assertEquals(1.0, ratio.getBottom(), 1e-9);
    }

    @Test
    public void freeFormPathIsReadFromVerticesAndSegments() {
        // pVertices: 3 points of 4 bytes (cbElem 0xFFF0); pSegmentInfo: moveto, lineto 2, close, end
        ByteArrayOutputStream vertices = new ByteArrayOutputStream();
        // The array header gives the element count, the allocated count and the element size. Per
        // the comment above, 0xFFF0 means 4-byte points of two 16-bit coordinates.
        int2(vertices, 3);
        int2(vertices, 3);
        int2(vertices, 0xFFF0);
        for (int v : new int[] { 0, 0, 100, 0, 50, 80 }) {
            int2(vertices, v);
        }
        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        // The segments use 2-byte entries, so the element size is 2.
        int2(segments, 4);
        int2(segments, 4);
        int2(segments, 2);
        // The lineto entry with count 2 takes the two points after the moveto, which gives
        // "l100,0,50,80" below.
        for (int v : new int[] { 0x4000, 0x0002, 0x6001, 0x8000 }) {
            int2(segments, v);
        }
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        // Ids with 0x8000 set carry a byte length instead of a value. Their data follow the fixed
        // entries in the same order, vertices first and then segments.
        int2(table, 325 | 0x8000);
        int4(table, vertices.size());
        int2(table, 326 | 0x8000);
        int4(table, segments.size());
        // Property 322, set to 100, comes back as the coordinate-space width asserted at the end.
        int2(table, 322);
        int4(table, 100);
        int2(table, 323);
        int4(table, 80);
        table.write(vertices.toByteArray(), 0, vertices.size());
        table.write(segments.toByteArray(), 0, segments.size());
        // The instance 4 matches the four fixed entries written into the table.
        byte[] spContainer = record(0xF, 0, 0xF004, sp(0, 2000, 0xA00), record(3, 4, 0xF00B, table.toByteArray()),
                record(0, 0, 0xF010, ints(0, 0, 100, 80)));
        byte[] dg = record(0xF, 0, 0xF002, record(0xF, 0, 0xF003, spContainer));

        GroupShape drawing = new GroupShape();
        new DFConverter(new RectConverter()).convertDgContainer(dg, drawing);

        AutoShape shape = (AutoShape) drawing.getShapeList().get(0);
        // The path string is rebuilt from the arrays: m for the start point, l with two points, x
        // to close and e to end.
        assertEquals("m0,0l100,0,50,80xe", ((VmlPathParser) ((VmlPath) shape.getPath()).getParser()).getPathString());
        assertEquals(100, shape.getCoordinateSpace().getWidth(), 1e-9);
    }
}
