package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.AutoShape;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * Base of shape destinations. zOrder stays -1 until a subclass sets it.
 */
public abstract class AbstractShapeControl extends Destination
{
    /** the z order of the shape */
    protected int zOrder = -1;
    
    /** whether it is a main document shape. */
    protected boolean isMainDocShape = false;
    
    /** whether it is an inline shape */
    protected boolean isInLineShape = false;
    
    /** control shape capsule */
    protected ImportShapeCapsule shapeCapsule;
    
    /**
     * Creates the control with a new auto shape.
     * 
     * @param rtfReader_lub rtf import reader
     * @param isInLineShape if it inline shape true
     */
	public AbstractShapeControl(RTFReader rtfReader_lub, boolean isInLineShape) {
		super(rtfReader_lub);
        this.isInLineShape = isInLineShape;

        // This constructor builds a fresh AutoShape with default formats; the other shares an
        // existing capsule, so several controls can fill one shape.
        AutoShape shape = new AutoShape();
        shapeCapsule = new ImportShapeCapsule(shape);
	}
	
	/**
	 * Creates the control with the given shape capsule.
	 * 
	 * @param rtfReader_lub rtf import reader
	 * @param isInLineShape if it inline shape true
	 * @param shapeCapsule control shape capsule
	 */
	public AbstractShapeControl(RTFReader rtfReader_lub, boolean isInLineShape, ImportShapeCapsule shapeCapsule) {
		super(rtfReader_lub);
		this.isInLineShape = isInLineShape;
		this.shapeCapsule = shapeCapsule;
	}
}
