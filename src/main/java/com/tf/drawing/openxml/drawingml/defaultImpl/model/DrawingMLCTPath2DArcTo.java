package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * @Description Add an Arc to the Path // CT_ArcTo
 * 
 * This element specifies an arc command where the arc is added to a figure of the current path relative to the current point. 
 * After the operation completes, the current point moves to the ending point of the arc. If the arc cannot be drawn for any 
 * reason (such as a missing current point) then the operation is ignored and the current point is not moved.
 * 
 * Note: Before this operation is called there does not necessarily need to be a current path or current point.
 */
public class DrawingMLCTPath2DArcTo extends  DrawingMLObject{
    /**
     * The four values are set independently and start null, so a partly filled arc can exist. Null
     * means absent, not zero.
     */
    private DrawingMLSTAdjCoordinate wR = null;
    private DrawingMLSTAdjCoordinate hR = null;
    private DrawingMLSTAdjAngle stAng = null;
    private DrawingMLSTAdjAngle swAng = null;
    
    public DrawingMLCTPath2DArcTo(){}

    /**
     * Returns the stored value as is; no default is substituted when it is null.
     */
    public DrawingMLSTAdjCoordinate getWR() {
        return wR;
    }

    public void setWR(DrawingMLSTAdjCoordinate wR) {
        this.wR = wR;
    }

    public DrawingMLSTAdjCoordinate getHR() {
        return hR;
    }

    public void setHR(DrawingMLSTAdjCoordinate hR) {
        this.hR = hR;
    }

    public DrawingMLSTAdjAngle getStAng() {
        return stAng;
    }

    public void setStAng(DrawingMLSTAdjAngle stAng) {
        this.stAng = stAng;
    }

    public DrawingMLSTAdjAngle getSwAng() {
        return swAng;
    }

    public void setSwAng(DrawingMLSTAdjAngle swAng) {
        this.swAng = swAng;
    }
}
