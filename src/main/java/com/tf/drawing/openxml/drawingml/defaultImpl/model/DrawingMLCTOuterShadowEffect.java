/*
 * Models an outer shadow cast by a shape: its color, blur radius, distance and direction,
 * horizontal and vertical scale and skew, alignment, and whether it rotates with the shape. Each
 * value is kept as its typed simple-type object, or as a String or Boolean, and stays null until
 * its setter runs. Getters return the stored references unchanged, with no defaults filled in, so
 * a reader must treat null as not specified.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * @Description Outer Shadow Effect // CT_OuterShadowEffect
 * 
 * This element specifies the outer shadow effect. The shadow is cast by the extents of the shape.
 */
public class DrawingMLCTOuterShadowEffect extends DrawingMLObject{

    /**
     * Shadow color, held as a color choice group. It is null when no color has been set.
     */
    private DrawingMLEGColorChoice _EG_ColorChoice = null;
    private DrawingMLSTPositiveCoordinate blurRad = null;
    private DrawingMLSTPositiveCoordinate dist = null;
    /**
     * Together with dist, this places the shadow: dist is the offset length and dir the angle of
     * that offset.
     */
    private DrawingMLSTPositiveFixedAngle dir = null;
    /**
     * sx and sy scale the shadow horizontally and vertically as percentages, and kx and ky skew it
     * by angles.
     */
    private DrawingMLSTPercentage sx = null;
    private DrawingMLSTPercentage sy = null;
    private DrawingMLSTFixedAngle kx = null;
    private DrawingMLSTFixedAngle ky = null;
    /**
     * Alignment is kept as raw attribute text and is not checked against any set of values here.
     */
    private String algn = null;
    /**
     * A Boolean object, so an unset attribute stays null, apart from an explicit false.
     */
    private Boolean rotWithShape = null;
    
    public DrawingMLCTOuterShadowEffect(){}

    public DrawingMLEGColorChoice getEGColorChoice() {
        return _EG_ColorChoice;
    }

    public void setEGColorChoice(DrawingMLEGColorChoice _EG_ColorChoice) {
        this._EG_ColorChoice = _EG_ColorChoice;
    }

    public void setBlurRad(DrawingMLSTPositiveCoordinate blurRad) {
        this.blurRad = blurRad;
    }

    public DrawingMLSTPositiveCoordinate getDist() {
        return dist;
    }

    public void setDist(DrawingMLSTPositiveCoordinate dist) {
        this.dist = dist;
    }

    public DrawingMLSTPositiveFixedAngle getDir() {
        return dir;
    }

    public void setDir(DrawingMLSTPositiveFixedAngle dir) {
        this.dir = dir;
    }

    public DrawingMLSTPercentage getSx() {
        return sx;
    }

    public void setSx(DrawingMLSTPercentage sx) {
        this.sx = sx;
    }

    public DrawingMLSTPercentage getSy() {
        return sy;
    }

    public void setSy(DrawingMLSTPercentage sy) {
        this.sy = sy;
    }

    public DrawingMLSTFixedAngle getKx() {
        return kx;
    }

    public void setKx(DrawingMLSTFixedAngle kx) {
        this.kx = kx;
    }

    public DrawingMLSTFixedAngle getKy() {
        return ky;
    }

    public void setKy(DrawingMLSTFixedAngle ky) {
        this.ky = ky;
    }

    public String getAlgn() {
        return algn;
    }

    public void setAlgn(String algn) {
        this.algn = algn;
    }

    public void setRotWithShape(Boolean rotWithShape) {
        this.rotWithShape = rotWithShape;
    }

}
