/*
 * Stores the body-level settings of a text body. These include child elements such as the preset
 * text warp, the autofit choice, the 3D scene and the extension list. They also include flat
 * attributes such as rotation, overflow modes, wrap, the four insets, column layout and anchoring.
 * Every field starts null and each setter just replaces the stored reference, so null marks a
 * value that was never set. Nothing here validates or combines values: string attributes are kept
 * exactly as given, and typed ones are held as simple-type wrapper objects.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

public class DrawingMLCTTextBodyProperties extends DrawingMLObject {

    /**
     * Child elements of the body properties; each is an independent optional reference, and no
     * setter checks whether another one is set.
     */
    private DrawingMLCTPresetTextShape prstTxWarp;
    private DrawingMLEGTextAutofit _EG_TextAutofit;
    private DrawingMLCTScene3D scene3d;
    private DrawingMLEGText3D _EG_Text3D;
    private DrawingMLCTOfficeArtExtensionList extLst;

    /**
     * Attribute values use wrapper types so that null can mean absent; a boxed Boolean field that
     * is auto-unboxed while still null throws NullPointerException.
     */
    private DrawingMLSTAngle rot;
    private Boolean spcFirstLastPara;
    /**
     * The overflow modes, wrap and anchor are raw strings, stored with no check against any set of
     * allowed values.
     */
    private String vertOverflow;
    private String horzOverflow;
    private DrawingMLSTTextVerticalType vert;
    private String wrap;
    /**
     * The four insets are stored separately as left, top, right and bottom coordinates; setting
     * one leaves the other three untouched, and they stay null if never set.
     */
    private DrawingMLSTCoordinate32 lIns;
    private DrawingMLSTCoordinate32 tIns;
    private DrawingMLSTCoordinate32 rIns;
    private DrawingMLSTCoordinate32 bIns;
    private DrawingMLSTTextColumnCount numCol;
    private DrawingMLSTPositiveCoordinate32 spcCol;
    private Boolean rtlCol;
    private Boolean fromWordArt;
    private String anchor;
    private Boolean anchorCtr;
    private Boolean forceAA;
    private Boolean upright;
    private Boolean compatLnSpc;

    /**
     * These null assignments equal Java's default field values; they only make the all-unset
     * starting state explicit.
     */
    public DrawingMLCTTextBodyProperties() {
        prstTxWarp = null;
        _EG_TextAutofit = null;
        scene3d = null;
        _EG_Text3D = null;
        extLst = null;
        rot = null;
        spcFirstLastPara = null;
        vertOverflow = null;
        horzOverflow = null;
        vert = null;
        wrap = null;
        lIns = null;
        tIns = null;
        rIns = null;
        bIns = null;
        numCol = null;
        spcCol = null;
        rtlCol = null;
        fromWordArt = null;
        anchor = null;
        anchorCtr = null;
        forceAA = null;
        upright = null;
        compatLnSpc = null;
    }

    public DrawingMLCTPresetTextShape getPrstTxWarp() {
        return prstTxWarp;
    }

    public void setPrstTxWarp(DrawingMLCTPresetTextShape value) {
        this.prstTxWarp = value;
    }

    /**
     * Returns whichever autofit group object was last stored, or null when none was set.
     */
    public DrawingMLEGTextAutofit getEGTextAutofit() {
        return _EG_TextAutofit;
    }

    public void setEGTextAutofit(DrawingMLEGTextAutofit value) {
        this._EG_TextAutofit = value;
    }

    public void setScene3d(DrawingMLCTScene3D value) {
        this.scene3d = value;
    }

    public void setEGText3D(DrawingMLEGText3D value) {
        this._EG_Text3D = value;
    }

    public void setExtLst(DrawingMLCTOfficeArtExtensionList value) {
        this.extLst = value;
    }

    public DrawingMLSTAngle getRot() {
        return rot;
    }

    public void setRot(DrawingMLSTAngle value) {
        this.rot = value;
    }

    public void setSpcFirstLastPara(Boolean value) {
        this.spcFirstLastPara = value;
    }

    public void setVertOverflow(String value) {
        this.vertOverflow = value;
    }

    public void setHorzOverflow(String value) {
        this.horzOverflow = value;
    }

    public DrawingMLSTTextVerticalType getVert() {
        return vert;
    }

    public void setVert(DrawingMLSTTextVerticalType value) {
        this.vert = value;
    }

    public String getWrap() {
        return wrap;
    }

    public void setWrap(String value) {
        this.wrap = value;
    }

    public DrawingMLSTCoordinate32 getLIns() {
        return lIns;
    }

    public void setLIns(DrawingMLSTCoordinate32 value) {
        this.lIns = value;
    }

    public DrawingMLSTCoordinate32 getTIns() {
        return tIns;
    }

    public void setTIns(DrawingMLSTCoordinate32 value) {
        this.tIns = value;
    }

    public DrawingMLSTCoordinate32 getRIns() {
        return rIns;
    }

    public void setRIns(DrawingMLSTCoordinate32 value) {
        this.rIns = value;
    }

    public DrawingMLSTCoordinate32 getBIns() {
        return bIns;
    }

    public void setBIns(DrawingMLSTCoordinate32 value) {
        this.bIns = value;
    }

    public void setNumCol(DrawingMLSTTextColumnCount value) {
        this.numCol = value;
    }

    public void setSpcCol(DrawingMLSTPositiveCoordinate32 value) {
        this.spcCol = value;
    }

    public void setRtlCol(Boolean value) {
        this.rtlCol = value;
    }

    public void setFromWordArt(Boolean value) {
        this.fromWordArt = value;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String value) {
        this.anchor = value;
    }

    /**
     * Returns the boxed flag as stored, so a caller that tests it in a condition must check for
     * null first.
     */
    public Boolean getAnchorCtr() {
        return anchorCtr;
    }

    public void setAnchorCtr(Boolean value) {
        this.anchorCtr = value;
    }

    public void setForceAA(Boolean value) {
        this.forceAA = value;
    }

    public void setUpright(Boolean value) {
        this.upright = value;
    }

    public void setCompatLnSpc(Boolean value) {
        this.compatLnSpc = value;
    }

}
