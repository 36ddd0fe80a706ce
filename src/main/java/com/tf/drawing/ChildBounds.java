package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Class <code>ChildBounds</code> is a <code>IClientBounds</code> for a child <code>IShape</code> in a container.
 */
public class ChildBounds implements IClientBounds, RectConvertible {

    /**
     * Stored relative to a frame, then converted to an absolute Rectangle only by toRectangle.
     */
    private RatioBounds ratioBounds;

    /**
     * Constructs a <code>ChildBounds</code> with the <code>RatioBounds</code>. 
     * @param bounds
     */
    public ChildBounds(RatioBounds bounds) {
        super();
        setRatioBounds(bounds);
    }
    
    public Rectangle toRectangle(Rectangle frame) {
    	// The result depends only on the frame passed in.
    	return ratioBounds.mapBounds(frame);
    }

    public Rectangle toRectangle(IShape shape) {
        // only a child shape has a container to be relative to
        if (!shape.isChild()) {
            throw new IllegalStateException("shape is not child!!!");
        }
        
        // The parent's bounds are resolved first and may themselves be a ChildBounds, so nested
        // groups resolve from the outermost container inward.
        IShape group = ((IShape) shape.getContainer());
		IClientBounds parentBounds = group.getBounds();
		// The parent's bounds must be RectConvertible, or no frame can be produced.
		if (!(parentBounds instanceof RectConvertible)) {
			throw new UnsupportedOperationException("This method support only RectConvertible bounds");
		}
        return toRectangle(((RectConvertible)parentBounds).toRectangle(group));
    }

    /**
     * The typical implementation of clone() method.
     * 
     * @return a clone object of this bounds.
     */
    public Object clone() {
        // Clones the ratio bounds so the copy does not share this instance's reference.
        return new ChildBounds((RatioBounds) ratioBounds.clone());
    }

    /**
     * Returns the ratio bounds of this bounds.
     * @return the ratio bounds of this bounds.
     */
    public RatioBounds getRatioBounds() {
        return ratioBounds;
    }

    /**
     * Sets the ratio bounds of this bounds.
     * @param ratioBounds
     */
    public void setRatioBounds(RatioBounds ratioBounds) {
        this.ratioBounds = ratioBounds;
    }
    
    /**
     * Returns the string representation of the ratio bounds.
     */
    public String  toString() {
    	return ratioBounds.toString();
    }
}
