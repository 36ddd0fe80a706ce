package com.tf.drawing;

import java.io.Serializable;

/**
 * This class is the adjustment handle of the shape.
 *
 */
public class AdjustHandle implements Serializable {
    
    /** The x argument. */
    protected Argument x;
    /** The y argument. */
    protected Argument y;

    /** The switching rule. */
    protected boolean switching;
    
    /** Range of the x argument */
    protected Range xRange;
    /** Range of the y argument */
    protected Range yRange;
    
    /** circle center of the x argument at handle movement */
    protected Argument cx;
    /** circle center of the y argument at handle movement */
    protected Argument cy;
    
    /** handle type, -1 if not set. */
    protected int handleType = -1;
    
    
    /**
     * Returns the handle type.
     * 
     * @return The handle type.
     */
    public int getHandleType() {
        // -1 means the type was never set. getAdjustValueLocationType never matches such a handle.
        return handleType;
    }

    /**
     * Sets the type of this handle.
     * 
     * @param handleType    the handle type.
     */
    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }
    
    /**
     * Returns the x coordinate.
     * 
     * @return The x coordinate.
     */
    public Argument getX() {
        return x;
    }
    
    /**
     * Sets the x coordinate.
     * 
     * @param x
     *            The x coordinate.
     */
    public void setX(Argument x) {
        this.x = x;
    }

    /**
     * Returns the y coordinate.
     * 
     * @return The y coordinate.
     */
    public Argument getY() {
        return y;
    }

    /**
     * Sets the y coordinate.
     * 
     * @param y
     *            The y coordinate.
     */
    public void setY(Argument y) {
        this.y = y;
    }
    
    /**
     * Called to set the switching rule.
     * 
     * @param switching
     *            The switching rule
     */
    public void setSwitching(boolean switching) {
        this.switching = switching;
    }
    
    /**
     * Returns the switching rule
     * 
     * @return The switching rule.
     */
    public boolean isSwitching() {
        return this.switching;
    }

    /**
     * Returns a range of the x coordinate.
     * 
     * @return The range of the x coordinate.
     */
    public Range getXRange() {
        return xRange;
    }

    /**
     * Sets a range of the x coordinate.
     * 
     * @param xRange
     *            The range of the x coordinate.
     */
    public void setXRange(Range xRange) {
        this.xRange = xRange;
    }

    /**
     * Returns a range of the y coordinate.
     * 
     * @return The range of the y coordinate.
     */
    public Range getYRange() {
        return yRange;
    }

    /**
     * Sets a range of the y coordinate.
     * 
     * @param yRange
     *            The range of the y coordinate.
     */
    public void setYRange(Range yRange) {
        this.yRange = yRange;
    }
    
    /**
     * Get the x argument of the circle center.
     * @return the x argument of the circle center
     */
    public Argument getCenterX() {
        return cx;
    }

    /**
     * Set the x argument of the circle center.
     * @param cx x argument of the circle center
     */
    public void setCenterX(Argument cx) {
        this.cx = cx;
    }
    
    /**
     * Get the y argument of the circle center.
     * @return the y argument of the circle center
     */
    public Argument getCenterY() {
        return cy;
    }

    /**
     * Set the y argument of the circle center.
     * @param cy y argument of the circle center
     */
    public void setCenterY(Argument cy) {
        this.cy = cy;
    }
    
    /** @return String representation for debug */
    @Override
    public String toString() {
        // The circle centers cx and cy are not included in this output.
        StringBuilder result = new StringBuilder();
        result.append("<handle");
        result.append(" type=").append(handleType);
        result.append(" x=").append(x);
        result.append(" y=").append(y);
        result.append(" xrange=").append(xRange);
        result.append(" yrange=").append(yRange);
        result.append(" s=").append(switching);
        result.append(" >");
        return result.toString();
    }

    /**
     * Returns the location type of an adjust value.
     * - 0: the x argument of a handle
     * - 1: the y argument of a handle
     * - 3: the x argument of a switching handle
     * - 4: the y argument of a switching handle
     * - -1: no handle uses the value
     * 
     * @param shape
     * @param value
     * @return the location types of adjust value.
     */
    public static int getAdjustValueLocationType(AutoShape shape, int value) {
        // A shape with no handle array reports -1.
        AdjustHandle[] adjustHandles = shape.getAdjustHandles();
        
        if (adjustHandles == null) {
            return -1;
        }

        // The first matching handle wins. Within one handle x is tested before y, so a type 2
        // handle whose x and y both equal value reports the x location.
        for (int i = 0; i < adjustHandles.length; i++) {
            Argument argumentX = adjustHandles[i].getX();
            Argument argumentY = adjustHandles[i].getY();
            int handleType = adjustHandles[i].getHandleType();
            
            // type 0 moves x, type 1 moves y, type 2 moves both
            if ((handleType == 0 || handleType == 2) && value == argumentX.getValue()) {
                // A switching handle reports its location shifted by 3: 3 for x and 4 for y.
                if (adjustHandles[i].isSwitching()) {
                    return 3;
                } else {
                    return 0;
                }
            }
            if ((handleType == 1 || handleType == 2) && value == argumentY.getValue()) {
                if (adjustHandles[i].isSwitching()) {
                    return 4;
                } else {
                    return 1;
                }
            }
            
        }
        
        return -1;
    }
}
