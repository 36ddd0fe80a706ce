/*
 * Turns a shape's bounding rectangle into java.awt.geom paths for filling and for stroking. Each
 * subclass supplies three factories: a fill path, an outline stroke path and an interior stroke
 * path, and any of them may return null when that part is absent. createStrokePath then joins the
 * two stroke paths into one. The shared instances in the static fields hold no fields of their
 * own, so they are reused for every shape.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.io.Serializable;

/**
 * A class for shape path.
 *
 */
public abstract class ShapePath implements Serializable {

    public static final ShapePath RECTANGLE_PATH = new RectangleImpl();

    public static final ShapePath ROUND_RECTANGLE_PATH = new RoundRectangleImpl();

    public static final ShapePath LINE_PATH = new LineImpl();

    public static final ShapePath ELLIPSE_PATH = new EllipseImpl();

    public static final ArcPath ARC_PATH = new ArcPath();

    public abstract GeneralPath createFillPath(IShape sh, Rectangle r);

    public abstract GeneralPath createOutlineStrokePath(IShape sh, Rectangle r);

    public abstract GeneralPath createInteriorStrokePath(IShape sh, Rectangle r);

    /**
     * Appends the interior path to the outline without connecting them (the false argument), so
     * the outline object itself is changed and returned. If the outline is null, the interior path
     * comes back alone, and if both are null the result is null.
     */
    public GeneralPath createStrokePath(IShape sh, Rectangle r) {
        GeneralPath outlinePath = createOutlineStrokePath(sh, r);
        GeneralPath interiorPath = createInteriorStrokePath(sh, r);

        if (outlinePath != null) {
            if (interiorPath != null) {
                outlinePath.append(interiorPath, false);
            }
        } else {
            outlinePath = interiorPath;
        }

        return outlinePath;
    }

    /**
     * Fill and outline are two separate GeneralPath objects built from the same rectangle, so
     * appending to the outline in createStrokePath leaves the fill untouched.
     */
    private static class RectangleImpl extends ShapePath {
        public GeneralPath createFillPath(IShape sh, Rectangle r) {
            return new GeneralPath(r);
        }

        public GeneralPath createOutlineStrokePath(IShape sh, Rectangle r) {
            return new GeneralPath(r);
        }

        public GeneralPath createInteriorStrokePath(IShape sh, Rectangle r) {
            return null;
        }
    }

    private static class RoundRectangleImpl extends ShapePath {
        public GeneralPath createFillPath(IShape sh, Rectangle r) {
            CoordinateSpace cs = sh.getCoordinateSpace();

            // The smaller side sets the corner size, and mapWidth receives the first adjust value
            // together with it. RoundRectangle2D takes the arc width and height as full diameters,
            // hence arc * 2.
            double cornerSize = Math.min(r.width, r.height);
            double arc = cs.mapWidth(sh.getAdjustValue(0), cornerSize);

            Shape path = new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, arc * 2, arc * 2);

            return new GeneralPath(path);
        }

        public GeneralPath createInteriorStrokePath(IShape sh, Rectangle r) {
            return null;
        }

        public GeneralPath createOutlineStrokePath(IShape sh, Rectangle r) {
            return createFillPath(sh, r);
        }
    }

    private static class EllipseImpl extends ShapePath {
        public GeneralPath createFillPath(IShape sh, Rectangle r) {
            Shape shape = new Ellipse2D.Double(r.x, r.y, r.width, r.height);

            return new GeneralPath(shape);
        }

        public GeneralPath createOutlineStrokePath(IShape sh, Rectangle r) {
            return createFillPath(sh, r);
        }

        public GeneralPath createInteriorStrokePath(IShape sh, Rectangle r) {
            return null;
        }
    }

    /**
     * A line has no fill and no outline, so createStrokePath returns only this interior segment.
     */
    private static class LineImpl extends ShapePath {
        public GeneralPath createFillPath(IShape sh, Rectangle r) {
            return null;
        }

        public GeneralPath createOutlineStrokePath(IShape sh, Rectangle r) {
            return null;
        }

        public GeneralPath createInteriorStrokePath(IShape sh, Rectangle r) {
            GeneralPath gp = new GeneralPath();

            gp.moveTo(r.x, r.y);

            int xdist = r.width;
            int ydist = r.height;

            // A width or height within ±30 is snapped to zero, which makes nearly flat lines
            // exactly horizontal or vertical. For r = (100, 100, 500, 20) the height snaps and the
            // segment runs from (100, 100) to (600, 100). Negative sizes outside that band keep
            // their sign.
            if (r.width >= -30 && r.width <= 30)
                xdist = 0;

            if (r.height >= -30 && r.height <= 30)
                ydist = 0;

            gp.lineTo(xdist + r.x, ydist + r.y);

            return gp;
        }
    }
}
