/*
 * Collects the properties of one line: the fill, dash and join groups, the head and tail end
 * decorations, an extension list, and the width, cap, compound and alignment attributes. Most
 * fields have both a getter and a setter. The extension list and alignment can only be set. The
 * line style list gathers instances of this class in order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

/**
 * Every field starts null, and each getter returns null until its setter has run, so callers must
 * check the result before dereferencing it.
 */
public class DrawingMLCTLineProperties extends DrawingMLObject {
	/**
     * {@link DrawingMLEGLineFillProperties}
     */
	private   DrawingMLEGLineFillProperties _EG_LineFillProperties = null;
	/**
     * {@link DrawingMLEGLineDashProperties}
     */
	private   DrawingMLEGLineDashProperties _EG_LineDashProperties = null;
	/**
     * {@link DrawingMLEGLineJoinProperties}
     */
	private   DrawingMLEGLineJoinProperties _EG_LineJoinProperties = null;
	/**
     * {@link DrawingMLCTLineEndProperties}
     */
	private   DrawingMLCTLineEndProperties headEnd = null;
	/**
     * {@link DrawingMLCTLineEndProperties}
     */
	private   DrawingMLCTLineEndProperties tailEnd = null;
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	private   DrawingMLCTOfficeArtExtensionList extLst = null;
	/**
     * "w"
     * [type : DrawingMLSTLineWidth]  
     */
	private   DrawingMLSTLineWidth w = null;
	/**
     * "cap"
     * [type : String]  
     */
	private   String cap;
	/**
     * "cmpd"
     * [type : String]  
     */
	private   String cmpd;
	/**
     * "algn"
     * [type : String]  
     */
	private   String algn;

	/**
     * {@link DrawingMLEGLineFillProperties}
     */
	public DrawingMLEGLineFillProperties  getEGLineFillProperties() {
        // Returns the stored fill group reference itself, not a copy.
        return _EG_LineFillProperties;
    }

    /**
     * {@link DrawingMLEGLineFillProperties}
     */
	public void  setEGLineFillProperties(DrawingMLEGLineFillProperties _EG_LineFillProperties) {
        // Replaces the fill group. Null clears it.
        this._EG_LineFillProperties = _EG_LineFillProperties;
    }

    /**
     * {@link DrawingMLEGLineDashProperties}
     */
	public DrawingMLEGLineDashProperties  getEGLineDashProperties() {
        // Returns null when no dash properties were set.
        return _EG_LineDashProperties;
    }

    /**
     * {@link DrawingMLEGLineDashProperties}
     */
	public void  setEGLineDashProperties(DrawingMLEGLineDashProperties _EG_LineDashProperties) {
        this._EG_LineDashProperties = _EG_LineDashProperties;
    }

    /**
     * {@link DrawingMLEGLineJoinProperties}
     */
	public DrawingMLEGLineJoinProperties  getEGLineJoinProperties() {
        // Returns the join group as stored, or null.
        return _EG_LineJoinProperties;
    }

    /**
     * {@link DrawingMLEGLineJoinProperties}
     */
	public void  setEGLineJoinProperties(DrawingMLEGLineJoinProperties _EG_LineJoinProperties) {
        this._EG_LineJoinProperties = _EG_LineJoinProperties;
    }

	/**
     * {@link DrawingMLCTLineEndProperties}
     */
	public DrawingMLCTLineEndProperties  getHeadEnd() {
        // Head and tail ends share one type but live in separate fields, so setting one never
        // affects the other.
        return headEnd;
    }

    /**
     * {@link DrawingMLCTLineEndProperties}
     */
	public void  setHeadEnd(DrawingMLCTLineEndProperties headEnd) {
        // Stores the head end reference directly. Changes to that object later show through
        // getHeadEnd.
        this.headEnd = headEnd;
    }

	/**
     * {@link DrawingMLCTLineEndProperties}
     */
	public DrawingMLCTLineEndProperties  getTailEnd() {
        // Returns null when no tail end was set.
        return tailEnd;
    }

    /**
     * {@link DrawingMLCTLineEndProperties}
     */
	public void  setTailEnd(DrawingMLCTLineEndProperties tailEnd) {
        this.tailEnd = tailEnd;
    }
	
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) { this.extLst = extLst; }
	
	/**
     * "w"
     * [type : DrawingMLSTLineWidth]  
     */
	public DrawingMLSTLineWidth  getW() {
        // Returns the width as its simple-type object. Null means no width was set.
        return w;
    }
	
	/**
     * "w"
     * [type : DrawingMLSTLineWidth]  
     */
	public void setW(DrawingMLSTLineWidth w) { this.w = w; }
	
	/**
     * "cap"
     * [type : String]  
     */
	public String getCap() {
		// The cap is kept as a raw string, with no check against allowed values.
		return cap;
	}
	
	/**
     * "cap"
     * [type : String]  
     */
	public void setCap(String cap) { this.cap = cap; }
	
	/**
	 * Returns the compound value exactly as set, or null.
	 */
	public String getCmpd() {
		return cmpd;
	}
	
	/**
     * "cmpd"
     * [type : String]  
     */
	public void setCmpd(String cmpd) { this.cmpd = cmpd; }
	
	/**
     * "algn"
     * [type : String]  
     */
	public void setAlgn(String algn) { this.algn = algn; }
}
