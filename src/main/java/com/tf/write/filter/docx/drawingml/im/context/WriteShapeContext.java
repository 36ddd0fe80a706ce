/*
 * Extends the picture ShapeContext so that a DOCX drawing import can attach Word-specific extra
 * and position formats to the AutoShape it builds, on top of the properties the base class
 * applies.
 */
package com.tf.write.filter.docx.drawingml.im.context;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

public class WriteShapeContext extends ShapeContext {

    private ExtraFormat extraFormat     = null;
    private PositionFormat positionFormat     = null;

    /**
     * Base properties are applied first. Each format is then stored under its key only if its
     * setter received a non-null value, so an unset format leaves any existing entry on the shape
     * untouched.
     */
    @Override
    public AutoShape applyProperties(AutoShape shape) {
        // apply shape properties
        super.applyProperties(shape);
        // extra format
        if (extraFormat != null) {
            shape.put(WordDrawingConstants.EXTRA_ATTRI, extraFormat);
        }
        // position format
        if (positionFormat != null) {
            shape.put(WordDrawingConstants.MSO_POSITION, positionFormat);
        }

        return shape;
    }
    
    public void setExtraFormat(ExtraFormat extraFormat) {
        this.extraFormat = extraFormat;
    }

    public void setPositionFormat(PositionFormat positionFormat) {
        this.positionFormat = positionFormat;
    }
    
    /**
     * Returns null when the bounds are unset or of another kind, which is why callers then create
     * a fresh RectangularBounds.
     */
    public RectangularBounds getWordBounds() {
        return getBounds() instanceof RectangularBounds ? (RectangularBounds)getBounds() : null; 
    }
    
}
