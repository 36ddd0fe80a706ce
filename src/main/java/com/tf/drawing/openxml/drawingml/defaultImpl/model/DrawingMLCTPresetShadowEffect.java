/*
 * Groups one DrawingMLEGColorChoice with a string prst, a DrawingMLSTPositiveCoordinate dist and a
 * DrawingMLSTPositiveFixedAngle dir. A getter returns each one and a setter replaces it. Every
 * field starts null, and nothing is validated or copied.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTPresetShadowEffect extends DrawingMLObject

{

    private DrawingMLEGColorChoice _EG_ColorChoice;

    private String prst;

    private DrawingMLSTPositiveCoordinate dist;

    private DrawingMLSTPositiveFixedAngle dir;

    public DrawingMLEGColorChoice getEGColorChoice() {
        return _EG_ColorChoice;
    }

    /**
     * Keeps the given reference as is, so later changes to that object show through
     * getEGColorChoice.
     */
    public void setEGColorChoice(DrawingMLEGColorChoice ref) {
        this._EG_ColorChoice = ref;
    }

    public String getPrst() {
        return prst;
    }

    public void setPrst(String prst) {
        this.prst = prst;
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

}
