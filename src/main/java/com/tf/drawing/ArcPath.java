package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class ArcPath extends ShapePath
{
    @Override
    public GeneralPath createFillPath(IShape shape, Rectangle arcLayout)
    {
        // The fill closes the arc to the ellipse center as a pie.
        return createArcShape(shape, arcLayout, Arc2D.PIE);
    }
    
    @Override
    public GeneralPath createInteriorStrokePath(IShape shape, Rectangle arcLayout)
    {
        // The interior stroke follows only the open curve.
        return createArcShape(shape, arcLayout, Arc2D.OPEN);
    }
    
    @Override
    public GeneralPath createOutlineStrokePath(IShape shape, Rectangle arcLayout)
    {
        // This shape has no outline stroke path, so callers get null.
        return null;
    }
    
    /**
     * Adjust values 0 and 1 hold the start and end angles scaled by 65536, so 5898240 gives 90
     * degrees.
     */
    public GeneralPath createArcShape(IShape shape, Rectangle arcLayout, int type)
    {
        // create a arc
        Arc2D arc = createLogicalArcPie(
            shape.getAdjustValue(0) / 65536.0,
            shape.getAdjustValue(1) / 65536.0
            );
        
        // Only the bounds of the drawn arc part, not the whole ellipse, are mapped into arcLayout.
        // The arc therefore fills the layout whatever its angles.
        Rectangle  shapeBounds = arc.getBounds();
        Rectangle2D arcBounds  = arc.getBounds2D();
        int arcWidth  = (int) Math.round(arcBounds.getWidth());
        int arcHeight = (int) Math.round(arcBounds.getHeight());
        
        // the mapping space: from arc bounds to actual arc shape bounds
        CoordinateSpace shapeMappingSpace = new CoordinateSpace(0.0, 0.0, arcWidth, arcHeight);
        
        // translate from arc bounds to actual arc shape bounds
        AffineTransform arcBoundsToShapeBounds = new AffineTransform();
        // This shifts the path by the gap between the integer bounds and the exact bounds, so it
        // lines up with the rounded mapping space.
        arcBoundsToShapeBounds.translate(
            shapeBounds.getX() - arcBounds.getX(),
            shapeBounds.getY() - arcBounds.getY());
        
        // transform the arc
        arc.setArcType(type);
        GeneralPath arcPath = new GeneralPath(arc);
        arcPath.transform(arcBoundsToShapeBounds);
        
        // map the whole shape to the appropriate anchor
        return shapeMappingSpace.mapShape(arcPath, arcLayout);
    }
    
    /**
     * Create a logical arc.
     * @param   start   Start angle.
     * @param   sweep   End angle.
     * @param   type    Arc type (PIE, CHORD, or OPEN).
     * @return  Logical arc.
     */
    public static Arc2D createLogicalArc(double start, double sweep, int type)
    {
        // All angles are applied on a fixed square logical ellipse of 43200 x 43200 units.
        Rectangle ellipse = new Rectangle(0, 0, 43200, 43200);
        // This brings angles from -360 up into [0, 360). For example, -90 becomes 270.
        double logStartAngle = (start + 360) % 360;
        double logEndAngle   = (sweep + 360) % 360;
        // here we use "-" to transform angle in cartesian coordinate to angle in 
        // screen coordinate: x's direction is the same, but y's direction is reversed.
        double logSweepAngle = - ((logEndAngle - logStartAngle +360) % 360);
        // The start angle is negated for the same screen-axis reason as the sweep. Start 270 and
        // end 0 give a sweep of -90, and equal angles give an empty arc.
        return new Arc2D.Double(ellipse, -logStartAngle, logSweepAngle, type);
    }
    
    /**
     * Create a logical arc-pie.
     * @param   start   Start angle.
     * @param   sweep   End angle.
     * @return  Logical arc-pie.
     */
    public static Arc2D createLogicalArcPie(double start, double sweep)
    {
        return createLogicalArc(start, sweep, Arc2D.PIE);
    }
    
}
