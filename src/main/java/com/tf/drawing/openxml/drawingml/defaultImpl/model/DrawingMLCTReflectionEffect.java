/*
 * Holds fourteen optional settings typed as coordinates, percentages, angles, a string and a
 * Boolean, each filled only through its own setter. None has a getter here. Every field starts
 * null, and each setter stores its argument reference without any range check.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

public class DrawingMLCTReflectionEffect extends DrawingMLObject

{

    private DrawingMLSTPositiveCoordinate blurRad;

    /**
     * stA, stPos, endA and endPos share the positive fixed percentage type, while sx and sy below
     * use the general DrawingMLSTPercentage type.
     */
    private DrawingMLSTPositiveFixedPercentage stA;

    private DrawingMLSTPositiveFixedPercentage stPos;

    private DrawingMLSTPositiveFixedPercentage endA;

    private DrawingMLSTPositiveFixedPercentage endPos;

    private DrawingMLSTPositiveCoordinate dist;

    private DrawingMLSTPositiveFixedAngle dir;

    /**
     * fadeDir has the same type as dir but is a separate field, so setting one leaves the other
     * unchanged.
     */
    private DrawingMLSTPositiveFixedAngle fadeDir;

    private DrawingMLSTPercentage sx;

    private DrawingMLSTPercentage sy;

    /**
     * kx and ky take DrawingMLSTFixedAngle, not the positive variant used by dir and fadeDir.
     */
    private DrawingMLSTFixedAngle kx;

    private DrawingMLSTFixedAngle ky;

    /**
     * Plain string with no check against allowed values, so any text, or null, is stored.
     */
    private String algn;

    /**
     * Boxed Boolean, so null marks an unset value, distinct from false.
     */
    private Boolean rotWithShape;

    public void setBlurRad(DrawingMLSTPositiveCoordinate blurRad){
		this.blurRad = blurRad;
	}

    public void setStA(DrawingMLSTPositiveFixedPercentage stA){
		this.stA = stA;
	}

    public void setStPos(DrawingMLSTPositiveFixedPercentage stPos){
		this.stPos = stPos;
	}

    public void setEndA(DrawingMLSTPositiveFixedPercentage endA){
		this.endA = endA;
	}

    public void setEndPos(DrawingMLSTPositiveFixedPercentage endPos){
		this.endPos = endPos;
	}

    public void setDist(DrawingMLSTPositiveCoordinate dist){
		this.dist = dist;
	}

    public void setDir(DrawingMLSTPositiveFixedAngle dir){
		this.dir = dir;
	}

    public void setFadeDir(DrawingMLSTPositiveFixedAngle fadeDir){
		this.fadeDir = fadeDir;
	}

    public void setSx(DrawingMLSTPercentage sx){
		this.sx = sx;
	}

    public void setSy(DrawingMLSTPercentage sy){
		this.sy = sy;
	}

    public void setKx(DrawingMLSTFixedAngle kx){
		this.kx = kx;
	}

    public void setKy(DrawingMLSTFixedAngle ky){
		this.ky = ky;
	}

    public void setAlgn(String algn){
		this.algn = algn;
	}

    public void setRotWithShape(Boolean rotWithShape){
		this.rotWithShape = rotWithShape;
	}

}
