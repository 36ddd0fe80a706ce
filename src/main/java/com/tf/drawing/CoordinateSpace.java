package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Class CoordinateSpace represents the coordinate space defined in shape's private coordinate.
 * This class can map an external shape coordinate to real bounds coordinate.
 */
public class CoordinateSpace {
    /**
     * Default shape coordinates. It is (0, 0, 21600, 21600)
     */
    public static final CoordinateSpace DEFAULT = new CoordinateSpace(0, 0, 21600, 21600);

    /**
     * the real coordinate space value
     */
    private Rectangle2D.Double space = new Rectangle2D.Double();

    /**
     * Create an empty coordinate space.
     * @see #CoordinateSpace(double, double, double, double)
     * @see #DEFAULT
     */
    public CoordinateSpace() {
    }

    /**
     * Create a coordinate space with the argument coordinate value.
     * @param left    the coordinate value of the left
     * @param top     the coordinate value of the top
     * @param right   the coordinate value of the right
     * @param bottom  the coordinate value of the bottom
     */
    public CoordinateSpace(double left, double top, double right, double bottom) {
        // Edges are turned into width and height. For example, (0, 0, 21600, 21600) gives width
        // 21600. A right value below left produces a negative width.
        this(new Rectangle2D.Double(left, top, right - left, bottom - top));
    }

    /**
     * Create a coordinate space with the given coordinate space rectangle.
     * @param csRect    the rectangle that describes the coordinate space.
     */
    public CoordinateSpace(Rectangle2D csRect) {
        // Runs the no-arg constructor first so the space field exists before setFrame copies into
        // it.
        this();
        space.setFrame(csRect);
    }

    /**
     * Returns the coordinate space rectangle.
     * @return the coordinate space rectangle.
     */
    public Rectangle2D getCooridnateRectangle() {
        // Returns the live rectangle, so changing it changes this space.
        return space;
    }
    
    /**
     * Returns the left value of this coordinate space.
     * @return the left value of this coordinate space.
     */
    public double getLeft() {
        return space.x;
    }

    /**
     * Sets the left value of this coordinate space.
     * @param x left value of this coordinate space.
     */
    public void setLeft(double x) {
        // Only x changes. The width stays, so the right edge moves together with the left.
        space.x = x;
    }

    /**
     * Returns the top value of this coordinate space.
     * @return the top value of this coordinate space.
     */
    public double getTop() {
        return space.y;
    }

    /**
     * Sets the top value of this coordinate space.
     * @param y top value of this coordinate space.
     */
    public void setTop(double y) {
        space.y = y;
    }

    /**
     * Returns the right value of this coordinate space.
     * @return the right value of this coordinate space.
     */
    public double getRight() {
        // Right and bottom are derived from the origin plus the size and are never stored.
        return space.x + space.width;
    }


    /**
     * Returns the bottom value of this coordinate space.
     * @return the bottom value of this coordinate space.
     */
    public double getBottom() {
        return space.y + space.height;
    }

    /**
     * Sets the start location of this coordinate space .
     * @param x the x value of this coordinate space.
     * @param y the y value of this coordinate space.
     */
    public void setLocation(double x, double y) {
        // Moves the space without resizing it.
        setLeft(x);
        setTop(y);
    }

    /**
     * Returns the width of this coordinate space.
     * @return the width of this coordinate space.
     */
    public double getWidth() {
        return space.width;
    }

    /**
     * Sets the width of this coordinate space.
     * @param width width of this coordinate space.
     */
    public void setWidth(double width) {
        space.width = width;
    }

    /**
     * Returns the height of this coordinate space.
     * @return the height of this coordinate space.
     */
    public double getHeight() {
        return space.height;
    }

    /**
     * Sets the height of this coordinate space.
     * @param height height value of this coordinate space.
     */
    public void setHeight(double height) {
        space.height = height;
    }

    /**
     * Returns x value of the argument value on the host coordinate
     * when the width of the argument coordinate space is specified.
     * @param x the x value on the host coordinate. ( This means the virtual coordinate specified by this coordinate space. )
     * @param newOrigin x origin of the host coordinate space.
     * @param newWidth width of the host coordinate space to have the new coordinates.
     * @return x value of the argument value on the host coordinate.
     */
    public double mapX(double x, double newOrigin, double newWidth) {
        // Subtracts this space's origin, scales, then adds the host origin. Example: space
        // 0..21600, host origin 100 and width 200. x = 10800 gives 10800 / 21600 * 200 + 100 =
        // 200.
        double mapX = mapWidth(x - space.x, newWidth);
        return mapX + newOrigin;
    }

    /**
     * Returns x value of the argument value of the host coordinate space.
     * @param internalX   x value of the internal coordinate
     * @param hostSpace   the host coordinate space to have the result coordinate
     * @return  x value of the argument value of the host coordinate space.
     */
    public double mapX(double internalX, Rectangle2D hostSpace) {
        return mapX(internalX, hostSpace.getX(), hostSpace.getWidth());
    }

    /**
     * Returns y value of the argument value on the host coordinate when the height of the argument coordinate space is specified.
     * @param y the y value on the host coordinate. ( This means the virtual coordinate specified by this coordinate space. )
     * @param newOrigin y origin of the host coordinate space.
     * @param newHeight height of the host coordinate space to have the new coordinates.
     * @return y value of the argument value on the host coordinate
     */
    public double mapY(double y, double newOrigin, double newHeight) {
        // Same as mapX on the vertical axis. y = 5400 in 0..21600 with host origin 0 and height
        // 400 gives 100.
        double mapY = mapHeight(y - space.y, newHeight);
        return mapY + newOrigin;
    }

    /**
     * Returns y value of the argument value of the host coordinate space.
     * @param internalY   y value of the internal coordinate
     * @param hostSpace   the host coordinate space to have the result coordinate
     * @return  y value of the argument value of the host coordinate space.
     */
    public double mapY(double internalY, Rectangle2D hostSpace) {
        return mapY(internalY, hostSpace.getY(), hostSpace.getHeight());
    }

    /**
     * Returns width value of the argument value of the host coordinate space.
     * @param width           width value of the internal coordinate
     * @param newWidth        the host coordinate's width to have the result coordinate's width value
     * @return  width value of the argument value of the host coordinate space.
     */
    public double mapWidth(double width, double newWidth) {
        // Scales a length only, with no origin shift. A zero-width space with a zero input returns
        // 0 instead of the NaN that 0/0 would give. A non-zero input over a zero width still
        // divides by zero and yields an infinite double.
        return space.width == 0 && width == 0 ? 0 : width / space.width * newWidth;
    }

    /**
     * Returns height value of the host coordinate space.
     * @param height       height value of the internal coordinate
     * @param newHeight    the host coordinate's height to have the result coordinate's height value
     * @return  height value of the host coordinate space.
     */
    public double mapHeight(double height, double newHeight) {
        // Same zero guard as mapWidth, for the height.
        return space.height == 0 && height == 0 ? 0 : height / space.height * newHeight;
    }

    /**
     * Returns the value in the host coordinate space.
     * @param x               x value in the internal coordinate
     * @param y               y value in the internal coordinate
     * @param hostSpace       the host coordinate space to have the result coordinate
     * @return  the value in the host coordinate space.
     */
    public Point2D mapLocation(double x, double y, Rectangle2D hostSpace) {
        // Each axis is mapped independently through its own origin and size.
        double mappedX = mapX(x, hostSpace.getX(), hostSpace.getWidth());
        double mappedY = mapY(y, hostSpace.getY(), hostSpace.getHeight());
        return new Point2D.Double(mappedX, mappedY);
    }

    /**
     * Returns the value in the host coordinate space about size relation only.
     * @param width           width in the internal coordinate
     * @param height          height in the internal coordinate
     * @param hostSpace       the host coordinate space to have the result coordinate
     * @return  the value in the host coordinate space.
     */
    public Dimension2D mapSize(double width, double height, Rectangle2D hostSpace) {
        double mappedW = mapWidth(width, hostSpace.getWidth());
        double mappedH = mapHeight(height, hostSpace.getHeight());
        return new Dimension2DDouble(mappedW, mappedH);
    }

    /**
     * Returns the mapped space in the host coordinate space.
     * @param internalSpace   the internal space in this coordinate space
     * @param hostSpace       the host coordinate space to have the result coordinate
     * @return  the mapped coordinate in the host coordinate space.
     */
    public Rectangle mapSpace(Rectangle internalSpace, Rectangle hostSpace) {
        Point2D location = mapLocation(internalSpace.getX(), internalSpace.getY(), hostSpace);
        Dimension2D size = mapSize(internalSpace.getWidth(), internalSpace.getHeight(), hostSpace);
        // Location and size are rounded separately, so the right edge may differ by one from the
        // rounded exact edge. Example: x 10.5 and width 10.5 round to 11 and 11, giving right 22,
        // while the exact right of 21 would round to 21.
        return new Rectangle((int) Math.round(location.getX()), (int) Math.round(location.getY()),
                (int) Math.round(size.getWidth()), (int) Math.round(size.getHeight()));
    }

    /**
     * Maps every segment of the argument shape into the given container space.
     */
    public GeneralPath mapShape(Shape shape, Rectangle2D containerSpace) {
        GeneralPath mappedShape = new GeneralPath();
        // A null transform reads the segments in the shape's own internal coordinates.
        PathIterator iterator = shape.getPathIterator(null);
        // Six doubles hold the largest segment, a cubic with three points.
        double[] coords = new double[6];
        while (!iterator.isDone()) {
            int seg = iterator.currentSegment(coords);
            switch (seg) {
                case PathIterator.SEG_MOVETO: {
                    Point2D mappedPt = mapLocation(coords[0], coords[1], containerSpace);
                    // Mapped coordinates are narrowed to float, because GeneralPath stores floats.
                    mappedShape.moveTo((float) mappedPt.getX(), (float) mappedPt.getY());
                    break;
                }
                case PathIterator.SEG_LINETO: {
                    Point2D mappedPt = mapLocation(coords[0], coords[1], containerSpace);
                    mappedShape.lineTo((float) mappedPt.getX(), (float) mappedPt.getY());
                    break;
                }
                case PathIterator.SEG_QUADTO: {
                    Point2D ctrPt = mapLocation(coords[0], coords[1], containerSpace);
                    Point2D movePt = mapLocation(coords[2], coords[3], containerSpace);
                    // Control points are mapped exactly like end points. The mapping is only
                    // scaling plus translation, so mapped curves keep their exact shape.
                    mappedShape.quadTo((float) ctrPt.getX(), (float) ctrPt.getY(), (float) movePt.getX(), (float) movePt.getY());
                    break;
                }
                case PathIterator.SEG_CUBICTO: {
                    Point2D ctrPt1 = mapLocation(coords[0], coords[1], containerSpace);
                    Point2D ctrPt2 = mapLocation(coords[2], coords[3], containerSpace);
                    Point2D movePt = mapLocation(coords[4], coords[5], containerSpace);
                    mappedShape.curveTo((float) ctrPt1.getX(), (float) ctrPt1.getY(),
                            (float) ctrPt2.getX(), (float) ctrPt2.getY(),
                            (float) movePt.getX(), (float) movePt.getY());
                    break;
                }
                case PathIterator.SEG_CLOSE: {
                    // A close segment has no coordinates. As the last case it needs no break.
                    mappedShape.closePath();
                }
            }

            iterator.next();
        }
        return mappedShape;
    }

    /**
     * The equals method to compare the argument space rectangles.
     * @return the flag indicates whether the two rectangles are equal or not. 
     */
    public boolean equals(Object obj) {
        boolean equals = false;
        // Equality depends only on the space rectangle.
        if (obj instanceof CoordinateSpace) {
            CoordinateSpace rect = (CoordinateSpace) obj;
            equals = this.space.equals(rect.space);
        }
        return equals;
    }

    /**
     * Returns a hash code consistent with equals, based on the space rectangle.
     * @return the hash code of the space rectangle.
     */
    public int hashCode() {
        return space.hashCode();
    }

    /**
     * Returns a string representation of this object.
     * @return a string representation of this object.
     */
    public String toString() {
        return space.toString();
    }
}
