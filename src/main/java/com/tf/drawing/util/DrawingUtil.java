package com.tf.drawing.util;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;

public class DrawingUtil {

    private static int _id = 0;

    static int SM_FIRST = 0;
    static int SM_LAST = 1;
    static int SM_MIDDLE = 2;

    public static boolean sorter = false;

    private static final IShape.Key ATTACHED_RULE = new IShape.Key("TempRule", "AttachedRule");

    /**
     * Packs red into bits 0-7, green into 8-15 and blue into 16-23, and drops alpha. For example,
     * Color(0x11, 0x22, 0x33) gives 0x332211, which is the reverse byte order of Color.getRGB.
     */
    public static int getColorIndexInt(Color argColor) {
        // Calculate the RGB value
        return ((argColor.getRed()   << 0)  & 0x000000FF) |
                  ((argColor.getGreen() << 8)  & 0x0000FF00) |
                  ((argColor.getBlue()  << 16) & 0x00FF0000);
    }

    public static final Rectangle2D spanRectangle2D(Rectangle2D bounds, double margin) {
        if (bounds == null)
            throw new NullPointerException("Can't span null rectangle");
        // Mutates and returns the rectangle passed in, growing every side by margin; a negative
        // margin shrinks it. For example, (10,10,100,50) with margin 5 becomes (5,5,110,60).
        bounds.setFrame(bounds.getX() - margin, bounds.getY() - margin,
                bounds.getWidth() + 2 * margin, bounds.getHeight() + 2 * margin);
        return bounds;
    }

    /**
     * @param value64KthsNumber
     *            64Kths number
     * @return convert 64Kths number to real number
     */
    public static final float makeFloatData(int value64KthsNumber) {
        // Treats the int as 16.16 fixed point: 65536 gives 1.0 and 32768 gives 0.5.
        return (float) value64KthsNumber / 65536f;
    }


    public static final Point2D mapPoint(Rectangle2D source, java.awt.geom.Point2D p, Rectangle2D target) {
        return mapPoint(source, p.getX(), p.getY(), target);
    }

    public static final Point2D mapPoint(Rectangle2D source, double x, double y,
            Rectangle2D target) {
        // Keeps the point's relative position. For example, with source (0,0,200,100), point
        // (50,25) and target (-0.5,-0.5,1,1), the result is (-0.25,-0.25).
        double sx = (x - source.getX()) / source.getWidth();
        double sy = (y - source.getY()) / source.getHeight();
        return new Point2D.Double(target.getX() + sx * target.getWidth(), target.getY()
                + sy * target.getHeight());
    }

    /**
     * Calculate angle from a clicked point.
     * 
     * @param PersPt
     *            a point where the mouse clicked.(Perspective)
     * @param PersRectangle
     *            a Rectangle2D of plane perspective
     * @return the angle in degrees of the clicked point, measured from the center of the rectangle.
     */
    public static final double getArc2DAngle(java.awt.geom.Point2D PersPt, Rectangle2D PersRectangle) {

        // map to the center origin
        Point2D ordnPt = mapPoint(PersRectangle, PersPt, new Rectangle2D.Double(-0.5, -0.5, 1, 1));
        // Y is negated because it grows downward, so the angle runs counterclockwise from +x
        // within -180..180. A point at the top centre gives 90.
        return Math.toDegrees(Math.atan2(-ordnPt.getY(), ordnPt.getX()));
    }

    /** Returns a new RatioBounds about bounds. */
    public static final RatioBounds createRatioBounds(Rectangle2D source, Rectangle2D r) {
        double left = (r.getX() - source.getX()) / source.getWidth();
        double top = (r.getY() - source.getY()) / source.getHeight();
        double right = (r.getX() + r.getWidth() - source.getX()) / source.getWidth();
        double bottom = (r.getY() + r.getHeight() - source.getY()) / source.getHeight();

        // A zero-width or zero-height source produces infinite or NaN ratios; safe turns those
        // into 0.
        return new RatioBounds(safe(left), safe(top), safe(right), safe(bottom));
    }

    private static final double safe(double d) {
        if (Double.isInfinite(d) || Double.isNaN(d))
            return 0;
        else
            return d;
    }

    /** Returns the top level grouped shape that contains given shape. */
    public static final IShape getTopLevelShape(IShape shape) {

        IShape s = shape;
        // Climbs the containers until it reaches a shape that is not a child. A null input returns
        // null.
        while (s != null && s.isChild()) {
            IDrawingContainer container = s.getContainer();
            if (!(container instanceof IShape))
                throw new IllegalStateException("If shape is grouped, its parent(or container) must be IShape instance(exactly groupshape).");
            s = (IShape) container;
        }
        return s;
    }

    /**
     * Treeing the given list. The shapes inside group shapes are added to the
     * new list along with the group shapes themselves.
     * 
     * @param top
     *            The top of the tree.
     * @return The flattened list, or null if top is null.
     */
    public static final ShapeRange treeToLinearList(IShapeList top) {
        return treeToLinearList(top, false);
    }

    public static final ShapeRange treeToLinearList(IShapeList top, boolean includesOnlyLeaf) {
        if (top == null) {
            return null;
        } else {
            ShapeRange result = new ShapeRange();
            treeToLinearList(top, result, includesOnlyLeaf);
            return result;
        }
    }

    /**
     * Walks depth first and adds each group before its children. With includesOnlyLeaf, groups at
     * any depth are left out but their leaves are kept.
     */
    private static final void treeToLinearList(IShapeList top, IShapeList result,
        boolean includesOnlyLeaf) {
        for (int i = 0; i < top.size(); i++) {
            IShape shape = top.get(i);
            if (shape instanceof GroupShape) {
                if (!includesOnlyLeaf)
                    result.add(shape);
                treeToLinearList(((GroupShape) shape).getChildren(), result, includesOnlyLeaf);

            } else {
                result.add(shape);
            }

        }
    }

    /**
     * Get the depth of current shape.
     * Depth of top level shape is 0, depth of top level shape's child is 1, etc.
     * @param shape The shape to check.
     * @return The depth of current shape.
     */
    public static final int getDepth(IShape shape) {
        if (shape == null) return -1;
        
        int depth = 0;
        IShape test = shape;
        // Every container on the chain must be an IShape; otherwise the cast throws
        // ClassCastException.
        while (test.isChild()) {
            ++depth;
            test = (IShape) test.getContainer();
        }
        return depth;
    }
    
    /**
     * Modifies a Rule array's member,shape ids.
     * 
     * @param rules Rules to be modified.
     * @param IDMap containing shape ID mappings,
     *            with Long as key and Long as value.
     */
    public static final void changeShapeID(Rule[] rules, Map<Long, Long> IDMap) {
        Long ruleKeyOfConnector = null;
        Long ruleKeyOfStartShape = null;
        Long ruleKeyOfEndShape = null;
        Long current = null;
        Rule.ConnectorRule cr = null;

        // Rules are changed in place. Non-connector rules and ids missing from IDMap are left as
        // they were.
        for (int j = 0; j < rules.length; j++) {

            // checks whether current rule is connector rule or not.
            if (!(rules[j] instanceof Rule.ConnectorRule)) continue;

            cr = (Rule.ConnectorRule) rules[j];

            // for the connector shape.
            long connectorID = cr.getConnectorID();
            ruleKeyOfConnector = new Long(connectorID);

            // The connector id is remapped whenever it is mapped, with no connection-site
            // condition.
            if (IDMap.containsKey(ruleKeyOfConnector)) {
                current = IDMap.get(ruleKeyOfConnector);
                cr.setConnectorID(current.longValue());
            }

            // for the start shape.
            ruleKeyOfStartShape = new Long(cr.getShapeIDA());
            if (IDMap.containsKey(ruleKeyOfStartShape)) {
                int currentDisp = cr.getConnectionSiteIDA();
                // note that the agent/location id pair are binding together.
                if (currentDisp != -1) {
                    current = IDMap.get(ruleKeyOfStartShape);
                    cr.setShapeIDA(current.longValue());
                }
            }

            // for the end shape.
            ruleKeyOfEndShape = new Long(cr.getShapeIDB());
            if (IDMap.containsKey(ruleKeyOfEndShape)) {
                int currentDisp = cr.getConnectionSiteIDB();
                // note that the agent/location id pair are binding together.
                if (currentDisp != -1) {
                    current = IDMap.get(ruleKeyOfEndShape);
                    cr.setShapeIDB(current.longValue());
                }
            }

        }
    }

    /** A value as 16.16 fixed point: 1.0 gives 65536 and 0.5 gives 32768. */
    public static final int makeFixedData(double value) {
        return (int) Math.round(value * 65536d);
    }
}
