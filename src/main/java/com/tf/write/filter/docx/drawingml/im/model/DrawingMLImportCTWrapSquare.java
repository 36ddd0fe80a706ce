package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

/**
 * Holds the attributes and effect extent of a square wrap. Every field stays null until its setter
 * runs, so null means the attribute or child element was absent. No field is read back here.
 */
public class DrawingMLImportCTWrapSquare {

    /**
     * Stays null unless an effectExtent child was set.
     */
    private DrawingMLImportCTEffectExtent effectExtent = null;
    private DrawingMLSTWrapText           wrapText     = null;
    private DrawingMLSTWrapDistance       distT        = null;
    private DrawingMLSTWrapDistance       distB        = null;
    private DrawingMLSTWrapDistance       distL        = null;
    private DrawingMLSTWrapDistance       distR        = null;
    
    /**
     * @param effectExtent the effectExtent to set
     */
    public void setEffectExtent(DrawingMLImportCTEffectExtent effectExtent) {
        this.effectExtent = effectExtent;
    }
    
    /**
     * @param wrapText the wrapText to set
     */
    public void setWrapText(DrawingMLSTWrapText wrapText) {
        this.wrapText = wrapText;
    }

    /**
     * @param distT the distT to set
     */
    public void setDistT(DrawingMLSTWrapDistance distT) {
        this.distT = distT;
    }

    /**
     * @param distB the distB to set
     */
    public void setDistB(DrawingMLSTWrapDistance distB) {
        this.distB = distB;
    }

    /**
     * @param distL the distL to set
     */
    public void setDistL(DrawingMLSTWrapDistance distL) {
        this.distL = distL;
    }

    /**
     * @param distR the distR to set
     */
    public void setDistR(DrawingMLSTWrapDistance distR) {
        this.distR = distR;
    }
}
