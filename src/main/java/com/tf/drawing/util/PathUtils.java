/*
 * Helpers that inspect and rebuild shape paths: they test VML paths for a close segment, take
 * start arguments out of parsed segments, collect segment end points from Java2D path iterators,
 * and write any Java2D Shape back as a VML path string. setFreeFormConnectInfos feeds the paths a
 * VmlPath produces through getCoordPoints2DWithVector to give a freeform autoshape one connection
 * site and direction per end point. createResolvedPath passes a built fill path through
 * createPathString to replace formula-driven geometry with plain numbers. All methods are static
 * and keep no state between calls.
 */
package com.tf.drawing.util;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.ShapePath;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.PathParser;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPath;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class contains useful methods about Shape Path.
 */
public class PathUtils {

    /** The coordinates for a line wrap. You can reuse this instead of re-create */
    public static final Point[] LINE_WRAP_COORDS = DrawingVmlStyleUtils
            .convertPointArray("-120,0,21120,21494,21240,21494,21720,21494,240,0,-120,0");

    /**
     * Private so the class cannot be created from outside and serves only as a holder of static
     * helpers.
     */
    private PathUtils() {
    }

    /**
     * Check the path whether it is closed.
     *
     * @param path The path to check.
     */
    public static final boolean isClosed(VmlPath path) {
        // A null path, parser or segment array each count as not closed rather than failing.
        if (path == null) {
            return false;
        }
        PathParser parser = path.getParser();
        if (parser == null) {
            return false;
        }
        PathSegment[] segments = parser.getAllSegment();
        if (segments == null) {
            return false;
        }
        PathSegment sg;
        // Null entries are skipped, and the first segment of type 3 found anywhere in the array,
        // not only at its end, makes the path count as closed.
        for (int i = 0; i < segments.length; i++) {
            sg = segments[i];
            if (sg == null) {
                continue;
            }
            if (sg.getType() == 3) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Collects the end point of each segment of the path.
     * Control points of curves are skipped.
     */
    public static final Vector getCoordPoints2DWithVector(PathIterator pathIter) {

        // The raw Vector holds one Point2D.Float per drawing segment, in iteration order, and
        // close segments add nothing, so the count equals the number of move, line, quad and cubic
        // segments.
        Vector points = new Vector();

        float coords[] = new float[6];

        while (pathIter.isDone() == false) {

            // currentSegment fills coords with up to three points, and only the last point each
            // segment type writes is kept, at index 0-1, 2-3 or 4-5.
            switch (pathIter.currentSegment(coords)) {
                // Line-to falls through into the move-to case because both write their single
                // point to coords[0] and coords[1].
                case PathIterator.SEG_LINETO:
                    // Sometimes, a contour ends by line-to operator.
                case PathIterator.SEG_MOVETO:
                    points.add(new Point2D.Float(coords[0], coords[1]));
                    break;

                case PathIterator.SEG_CUBICTO:
                    // If cubic, you can get only the end point of the cubic bezier curve.
                    points.add(new Point2D.Float(coords[4], coords[5]));
                    break;

                case PathIterator.SEG_QUADTO:
                    // If quad, you can get only the end point of the quadratic bezier curve.
                    points.add(new Point2D.Float(coords[2], coords[3]));
                    break;

                case PathIterator.SEG_CLOSE:
                    break;

            }

            pathIter.next();
        }

        return points;
    }
    /**
     * Get the path start coordinate point that is in the segment.
     */
    public static final Argument[] getStartPoints(PathSegment segment) {

        // Both slots start null and are filled with Argument(0) below when the type is not listed
        // or has too few params, so callers always get two non-null arguments.
        Argument[] start = new Argument[2];
        Argument[] params = segment.getParams();

        switch (segment.getType()) {

            case 0:
            case 1:
            case 5:
            case 6:
            case 16:
            case 17:
            case 18:
                // These types take their start from the first two params, and the length check
                // keeps arraycopy from throwing on short segments.
                if (params.length >= 2) {
                    System.arraycopy(params, 0, start, 0, 2);
                }
                break;


            case 2:
            case 7:
                // Types 2 and 7 take params 4 and 5 instead, the third pair, and so need at least
                // six params.
                if (params.length >= 6) {
                    System.arraycopy(params, 4, start, 0, 2);
                }
                break;

            case 12:
            case 13:
            case 14:
            case 15:
                // Types 12 to 15 likewise read params 4 and 5 under the same six-param check.
                if (params.length >= 6) {
                    System.arraycopy(params, 4, start, 0, 2);
                }
                break;
        }
        for (int i = 0; i < start.length; i++) {
            if (start[i] == null) {
                start[i] = new Argument(0);
            }
        }
        return start;
    }
    
    /**
     * Set freeform connect information for the freeform autoshape.
     */
    public static final void setFreeFormConnectInfos(AutoShape shape) {

        // posList and angleList grow together, so index i of the connect locations matches index i
        // of the connect angles.
        List posList = new ArrayList();
        List angleList = new ArrayList();
        CoordinateSpace space = shape.getCoordinateSpace();
        // The coordinate space is truncated to an integer rectangle and handed to VmlPath.getPath,
        // so the resolved points share units with the center computed below.
        Rectangle shapeRect = new Rectangle((int) space.getLeft(), (int) space.getTop(),
                (int) (space.getRight() - space.getLeft()), (int) (space.getBottom() - space
                        .getTop()));
        ShapePath nowPath = shape.getPath();
        // Returning before any setter leaves shapes with non-VML paths holding their existing
        // connect information.
        if (!(nowPath instanceof VmlPath)) {
            return;
        }

        // The cast applies to the sum before the integer division, so left 0 and right 21601 give
        // a center of 10800.
        int shapeCenterX = (int) (space.getRight() + space.getLeft()) / 2;
        int shapeCenterY = (int) (space.getBottom() + space.getTop()) / 2;

        GeneralPath[] pathAry = ((VmlPath) nowPath).getPath(shape, shapeRect);
        for (int k = 0; k < pathAry.length; k++) {
            List points = PathUtils.getCoordPoints2DWithVector(pathAry[k].getPathIterator(null));
            for (int i = 0; i < points.size(); i++) {
                Point2D point = (Point2D) points.get(i);

                int x = (int) Math.round(point.getX());
                int y = (int) Math.round(point.getY());


                posList.add(new ArgumentPoint(x, y));

                // Each point faces along its dominant axis from the center: with center (50,50),
                // point (90,60) has 40 > 10 and lies right of center, giving 0; point (50,10)
                // gives 270; a tie such as (60,60) takes the vertical branch and gives 90.
                if (Math.abs(x - shapeCenterX) > Math.abs(y - shapeCenterY)) {
                    if (x < shapeCenterX)
                        angleList.add(new Integer(180));
                    else angleList.add(new Integer(0));
                } else {
                    if (y < shapeCenterY)
                        angleList.add(new Integer(270));
                    else angleList.add(new Integer(90));
                }
            }
        }

        int[] angle = new int[angleList.size()];

        for (int i = 0; i < angleList.size(); i++) {
            angle[i] = ((Integer) angleList.get(i)).intValue();
        }

        // Both arrays replace whatever the shape held, even when they are empty because the path
        // yielded no points.
        shape.setConnectLocation((ArgumentPoint[]) posList.toArray(new ArgumentPoint[posList
                .size()]));
        shape.setConnectAngles(angle);

    }

    /**
     * Create the path string followed by the path segment like m,l,q,c,x.
     * This only makes normal VML path segment. Not extended.
     * @param shape The path to create string.
     */
    public static final String createPathString(Shape shape) {

        // Commands are joined with no separator other than the command letter, so a unit square
        // becomes m0,0l1,0l1,1l0,1x.
        StringBuilder buf = new StringBuilder();
        float coords[] = new float[6];

        // null : no transform is applied.
        PathIterator pathIter = shape.getPathIterator(null);

        while (pathIter.isDone() == false) {

            // Every coordinate goes through Math.round(float), so 10.4 becomes 10 and 20.6 becomes
            // 21 and fractions are dropped.
            switch (pathIter.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    buf.append('m').append(Math.round(coords[0])).append(",").append(
                            Math.round(coords[1]));
                    break;

                case PathIterator.SEG_LINETO:
                    buf.append('l').append(Math.round(coords[0])).append(",").append(
                            Math.round(coords[1]));
                    break;

                // A cubic writes all three of its points, two control points and then the end
                // point.
                case PathIterator.SEG_CUBICTO:
                    buf.append('c').append(Math.round(coords[0])).append(",").append(
                            Math.round(coords[1]));
                    buf.append(",").append(Math.round(coords[2])).append(",").append(
                            Math.round(coords[3]));
                    buf.append(",").append(Math.round(coords[4])).append(",").append(
                            Math.round(coords[5]));
                    break;

                case PathIterator.SEG_QUADTO:
                    buf.append('q').append(Math.round(coords[0])).append(",").append(
                            Math.round(coords[1]));
                    buf.append(",").append(Math.round(coords[2])).append(",").append(
                            Math.round(coords[3]));
                    break;

                // Close carries no coordinates, so nothing follows the x.
                case PathIterator.SEG_CLOSE:
                    buf.append('x');
                    break;
            }
            pathIter.next();
        }
        return buf.toString();
    }


    /**
     * The path of the shape with every formula and adjust value resolved into numbers, in the
     * shape's coordinate space.
     */
    public static final ShapePath createResolvedPath(AutoShape shape) {
        // A shape without its own coordinate space falls back to CoordinateSpace.DEFAULT.
        CoordinateSpace space = shape.getCoordinateSpace();
        if (space == null) {
            space = CoordinateSpace.DEFAULT;
        }
        // Width and height are truncated to int, and this rectangle is the frame the path is
        // resolved into.
        Rectangle rect = new Rectangle((int) space.getLeft(), (int) space.getTop(), (int) space.getWidth(),
                (int) space.getHeight());
        ShapePath path = shape.getPath();
        // VML paths are merged into one fill path, while other path kinds build their own fill
        // path.
        GeneralPath resolved = path instanceof VmlPath ? ((VmlPath) path).getMergedFillPath(shape, rect)
                : path.createFillPath(shape, rect);
        // When no GeneralPath results, the original unresolved path is returned, otherwise the
        // geometry is re-encoded through createPathString without formulas.
        return resolved == null ? path : new VmlPath(createPathString(resolved));
    }
}
