package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * @Description 2D Coordinate
 * 
 * This element contains a 2D coordinate within a larger object or group.
 */
public class DrawingMLCTPoint2D extends DrawingMLObject{
    
    /**
     * The two coordinates are set separately and start null, so a point can have one coordinate
     * and not the other.
     */
    private DrawingMLSTCoordinate x = null;
    private DrawingMLSTCoordinate y = null;
    
    public DrawingMLCTPoint2D(){}

    public DrawingMLSTCoordinate getX() {
        return x;
    }

    public void setX(DrawingMLSTCoordinate x) {
        this.x = x;
    }

    public DrawingMLSTCoordinate getY() {
        return y;
    }

    public void setY(DrawingMLSTCoordinate y) {
        this.y = y;
    }
}
