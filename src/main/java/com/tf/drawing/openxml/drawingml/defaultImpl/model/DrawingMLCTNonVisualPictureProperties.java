/*
 * Holds the non-visual settings of a picture: its locking flags, its extension list and a
 * preferRelativeResize flag. Each field starts null, and each setter replaces the value with
 * whatever is passed, null included.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTNonVisualPictureProperties extends DrawingMLObject{

    private DrawingMLCTPictureLocking picLocks = null;
    private DrawingMLCTOfficeArtExtensionList extLst = null;
    /**
     * A Boolean object rather than a boolean, so it can stay null until set, apart from true and
     * false.
     */
    private Boolean preferRelativeResize = null;
    
    public DrawingMLCTNonVisualPictureProperties(){}

    public void setPicLocks(DrawingMLCTPictureLocking picLocks) {
        this.picLocks = picLocks;
    }

    public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
        this.extLst = extLst;
    }

    public void setPreferRelativeResize(Boolean preferRelativeResize) {
        this.preferRelativeResize = preferRelativeResize;
    }

}
