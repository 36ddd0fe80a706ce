package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Defines the visual appearance of a series data point.
 */
public class MarkerFormatRec extends Node {

	/** Foreground color of the marker. */
	private int foreColor;
	
	/** Back color of the marker. */
	private int backColor;
	
	/** Type of the marker. */
	private short markerType;
	
	/** Index of the foreground color of the marker. */
	private short foreColorIndex;
	
	/** Index of the back color of the marker. */
	private short backColorIndex;
	
	/** Size of the marker on the drawing surface. */
	private int markerSize;
	
    /** Mask For Marker Is Automatic Marker, If Automatic Marker All The Other Member Do Not Meaning. */
    private boolean isAuto;
	
    /** Mask For Marker Is Show Background Color Or Not */
    private boolean notShowBackColor;
    
    /** Mask For Marker Is Show Foreground Color Or Not */
    private boolean notShowForeColor;
    
	
	
    // ////////////////////////////////////////////////////////////////
    // Constructred
    // ////////////////////////////////////////////////////////////////
    
	/** Constructs an automatic marker with black colors and marker type 0. */
	public MarkerFormatRec() { 
		// 0xFF000000 is opaque black in ARGB, the same value as Color.black.getRGB(). Size 100,
		// auto on, both colors shown.
		this(
            0xFF000000, 0xFF000000, 
			(short) 0x00, 
			(short) 0x00, (short) 0x00, 100, 
			true, false, false );
	}
    
	/** Constructed method */
	public MarkerFormatRec( int foreColor, int backColor, short mkrType,
		     				short foreColorIndex, short backColorIndex, int markerSize,
			 			 	boolean isAuto, boolean isNoFillColor, boolean isNoBorderColor ) {
		
		this.foreColor = foreColor;
		this.backColor = backColor;
		this.markerType = mkrType;
		this.foreColorIndex = foreColorIndex;
		this.backColorIndex = backColorIndex;
		this.markerSize = markerSize;
		this.isAuto = isAuto;
		// isNoFillColor maps to notShowBackColor and isNoBorderColor to notShowForeColor. The
		// names differ, so keep this pairing when adding callers.
		this.notShowBackColor = isNoFillColor;
		this.notShowForeColor = isNoBorderColor;
    }

    
    // ////////////////////////////////////////////////////////////////
    // Attributes Methods && Overrides
    // ////////////////////////////////////////////////////////////////
	
    /** Returns the foreground color of the marker */
    public final int getForeColor() {	
        return this.foreColor;
    }
    
    /** Sets the foreground color of the marker */
    public final void setForeColor(int c) {
        this.foreColor = c;
    }
    
    /** Return the back color of the marker */
    public final int getBackColor() {
        return this.backColor;
    }

    /** Sets the back color of the marker */
    public final void setBackColor( int c ) {
        this.backColor = c;
    }
    
    /** Returns the marker type */
    public final short getMarkerType() {
        return this.markerType;
    }
    
    /** Sets the marker type */
    public final void setMarkerType(short mkrType) {
        this.markerType = mkrType;
    }
    
	/** Set Option Flag */
	public final void setOptionFlag(short grbit) {
		// Reads bit 0 (auto), bit 4 (0x0010, no back color) and bit 5 (0x0020, no fore color).
		// Every other bit is dropped, and the flag itself is not kept, so it cannot be read back.
		this.isAuto = CVDocChartMathUtils.isMaskValue(grbit, (short)0x0001, 0);
		this.notShowBackColor = CVDocChartMathUtils.isMaskValue(grbit, (short)0x0010, 4);
		this.notShowForeColor = CVDocChartMathUtils.isMaskValue(grbit, (short)0x0020, 5);
	}
	
    
    /** Return the forecolor index of the marker */
    public final short getForeColorIndex() {
        return this.foreColorIndex;
    }

    /** Sets the forecolor index of the marker */
    public final void setForeColorIndex( short i ) {
        this.foreColorIndex = i;
    }
    
    /** Return the back color index of the marker */
    public final short getBackColorIndex() {
        return this.backColorIndex;
    }

    /** Sets the back color index of the marker */
    public final void setBackColorIndex( short i ) {
        this.backColorIndex = i;
    }
    
    /** Return the size of the marker */
    public final int getMarkerSize() {
        return this.markerSize;
    }
    
    /** Sets the size of the marker */
    public final void setMarkerSize(int s) {
        this.markerSize = s;
    }

    /** Return the if marker is auto color or not */
    public final boolean isMarkerAutoColor() {
        // This is the value bit 0 of setOptionFlag sets. When it is true, the other members carry
        // no meaning.
        return this.isAuto;
    }

    /** Sets the marker is auto color or not */
    public final void setMarkerAutoColor(boolean b) {
        this.isAuto = b;
    }
	
    /** Return the if show the background color of the marker or not */
    public final boolean isNotShowBackColor() { 
        return this.notShowBackColor; 
    }

    /** Sets the marker show the background color or not */
    public final void setNotShowBackColor(boolean b) { 
        this.notShowBackColor = b; 
    }

    /** Return the if show the foreground color of the marker or not */
    public final boolean isNotShowForeColor() { 
        return this.notShowForeColor; 
    }
    
    /** Sets the marker show the foreground color or not */
    public final void setNotShowForeColor(boolean b) { 
        this.notShowForeColor = b; 
    }
    

    
    // ////////////////////////////////////////////////////////////////
    // Implement Interface
    // ////////////////////////////////////////////////////////////////

    /**
     * Clone Method 
     */
    public Object clone() {
    	// Starts from the default marker and then overwrites every field, so none of the defaults
    	// survive into the copy. A new field must be copied here, or the clone gets the default
    	// value.
    	MarkerFormatRec result = new MarkerFormatRec();
    	result.foreColor = this.foreColor;
    	result.backColor = this.backColor;
    	result.markerType = this.markerType;
    	result.isAuto = this.isAuto;
    	result.notShowBackColor = this.notShowBackColor;
    	result.notShowForeColor = notShowForeColor;
    	result.foreColorIndex = this.foreColorIndex;
    	result.backColorIndex = this.backColorIndex;
    	result.markerSize = this.markerSize;
    	return result;
    }
    
    /** 
     * Returns string representation of this object
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[MarkerFormatRec constructor").append("(")
          .append("foreColor:").append(foreColor).append(", ")
          .append("backColor:").append(backColor).append(", ")
          .append("markerType:").append(markerType).append(", ")
          .append("foreColorIndex:").append(foreColorIndex).append(", ")
          .append("backColorIndex:").append(backColorIndex).append(", ")
          .append("markerSize:").append(markerSize).append(", ")
          .append("isAuto:").append(isAuto).append(", ")
          .append("notShowBackColor:").append(notShowBackColor).append(", ")
          .append("notShowForeColor:").append(notShowForeColor).append("]");
        return sb.toString();
    }

}
