/*
 * Holds an x and y DrawingMLArgument pair and turns it into an ArgumentPoint by having a
 * CustomShapeGenerator resolve each coordinate on its own.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.vml.ArgumentPoint;

public class DrawingMLArgumentPoint {
    private DrawingMLArgument x;
    private DrawingMLArgument y;
    
    public DrawingMLArgumentPoint(DrawingMLArgument x, DrawingMLArgument y) {
        this.x = x;
        this.y = y;
    }
    
    /**
     * Each call resolves both arguments again, x first and then y.
     */
    public ArgumentPoint generateArgumentPoint(CustomShapeGenerator gen) {
        return new ArgumentPoint(gen.generateArgumentFrom(x),
                gen.generateArgumentFrom(y));
    }
    
}
