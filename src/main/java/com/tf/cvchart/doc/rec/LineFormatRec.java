package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

import java.awt.Color;

/**
 * Defines the visual appearance of a series line or a drop line.
 */
public class LineFormatRec extends Node {

	/** Color of the line. */
	private int color;
	
	/**
	 * Line pattern code. 5 means not visible, and 0 is the solid pattern used by
	 * setDefaultSolidLine.
	 */
	private short pattern;
	
	/**
	 * Line weight code. 0 is the hairline weight used by every default here.
	 */
	private short weight;
	
	private boolean isAuto;
	
	private boolean isDraw;
	
    /** Line Color Index */
	private short colorIndex;
	
	
	/** Constructs a not visible line with black color, hairline weight, automatic and drawing ticks. */
	public LineFormatRec() { this( (short)5 /* not visible */ ); }

	/** Constructs a line with specific pattern, automatic and drawing ticks 
	 * @param pattern Line Pattern To Draw or Not */
    public LineFormatRec( short pattern ) { this ( pattern, true, true ); }
    
    /** Constructs a line with black color and hairline weight 
     * @param pattern Line Pattern To Draw or Not
     * @param isAuto Whether Line Is Automatic Color or Not
     * @param isDraw Whether Line Is Draw Tick */
    public LineFormatRec( short pattern, boolean isAuto, boolean isDraw ) {
        // End of the default chain: the no-argument constructor arrives here with black, index 0,
        // pattern 5, weight 0, and auto and draw set.
        this( Color.black.getRGB(),
        	  (short) 0, 
        	  pattern,
        	  (short) 0,
        	  isAuto,
        	  isDraw );
    }
	
	/** Constructs a line with specific color, pattern, weight */ 
    public LineFormatRec(int color, short colourIdx, short linePattern, short lineWeight, boolean isAuto, boolean isDraw) {
        // The parameter order (color, index, pattern, weight) differs from the field order, and
        // clone depends on it.
        this.color = color;
        this.pattern = linePattern;
        this.weight = lineWeight;
        this.colorIndex = colourIdx;
        this.isAuto = isAuto;
        this.isDraw = isDraw;
    }
	
	
    /** Returns the color for the line */
    public final int getLineColor() {	
        return this.color;
    }
    
    /** Sets the color of the line
     * @param c The line color
     */
    public final void setLineColor(final int c) {
        this.color = c;
    }

    /** Returns the LinePattern attribute. */
    public final short getLinePattern() { 
        return this.pattern;
    }
    
    /** Sets the LinePattern attribute. */
    public final void setLinePattern(final short pattern) { 
        this.pattern = pattern; 
    }
	

    /** Returns the LineWeight attribute. */
    public final short getLineWeight() { 
        return this.weight;
    }
    
    /** Sets the LineWeight attribute. */
    public final void setLineWeight(final short weight) { 
        this.weight = weight; 
    }
	
    /** Sets the automatic and draw tick attributes from the option flag. */
    public final void setOptionFlag(short sOptionsFlag) {
        // Only bits 0 and 2 are read. Other bits of the flag are dropped, and no getter rebuilds
        // it.
        this.isAuto = CVDocChartMathUtils.isMaskValue(sOptionsFlag, (short)0x0001, 0);
        this.isDraw = CVDocChartMathUtils.isMaskValue(sOptionsFlag, (short)0x0004, 2);
    }

    public final short getLineColorIndex() {
        return this.colorIndex;
    }
    
    public final void setLineColorIndex(final short colorIdx) {
        this.colorIndex = colorIdx;
    }

    public final boolean isLineAuto() {
        return this.isAuto;
    }
    
    public final void setLineAuto(final boolean isAuto) {
        this.isAuto = isAuto;
    }
	
    public final boolean isDrawTick () {
    	return this.isDraw;
    }

    /** Sets LinePattern and LineWeight to default(<code>0x0005</code>, <code>0x0000</code>) */
    public final void setDefaultLine() {
        // Leaves color and colorIndex untouched.
        this.pattern = (short)0x0005;
        this.weight = 0x0000;
        this.isAuto = false;
        this.isDraw = false;
    }

    /** Sets LinePattern and LineWeight to default(<code>0x0000</code>, <code>0x0000</code>) */
    public final void setDefaultSolidLine() {
        // Leaves isDraw as it was, so setVisible(false) followed by setVisible(true) ends with
        // isDraw false.
        this.pattern = (short)0x0000;
        this.weight = 0x0000;
        this.isAuto = true;
    }

    /** Sets a line visible or not. When a line is visible, it is set as <code>0x0000, 0x0000</code>. 
     * @param visible <code>true</code> makes the line visible; <code>false</code> makes it not visible.
     */
    public final void setVisible(boolean visible) {
        if ( visible ) {
            setDefaultSolidLine();
        } else {
            setDefaultLine();
        }
    }
    
    /** Returns if the Line Format is not effected. Return false means the line format is affected by others especially the Border Format. */
    public boolean isLineDefault() {
    	// True only for black RGB, pattern 0, weight 0, auto, draw and index 0, the state new
    	// LineFormatRec((short) 0) produces. Color.black.getRGB() includes full alpha
    	// (0xFF000000), so a black with any other alpha counts as changed.
    	if (this.color != Color.black.getRGB()) { return false; }
    	if (this.pattern != 0) { return false; }
    	if (this.weight != 0) { return false; }
    	if (this.isAuto == false) { return false; }
    	if (this.isDraw == false) { return false; }
    	if (this.colorIndex != 0) {	return false; }
    	return true;
    }
	
	
   /** 
    * Clone Method 
    */
	public Object clone() {
    	// Arguments follow the constructor order, with the index second.
    	return new LineFormatRec(this.color, this.colorIndex, this.pattern, this.weight, this.isAuto, this.isDraw );
    }
    
	/** 
	 * Equals Method
	 * @param lineFormat LineFormatRec To Compare
	 */
	public boolean equals( LineFormatRec lineFormat ) {
		
		// Null Comaprison
        if(lineFormat == null)
            return false;
		
		// Auto
		if ( this.isAuto != lineFormat.isAuto ) {
			return false;
		}

		// DrawTick
		if ( this.isDraw != lineFormat.isDraw ) {
			return false;
		}
		
		// LineColor
		if( this.color != lineFormat.color ) {
			return false;
		}
		
		// LineColorIndex
		if( this.colorIndex != lineFormat.colorIndex ) {
			return false;
		}

		// LinePattern
		if( this.pattern != lineFormat.pattern ) {
			return false;
		}

		// LineWeight
		if( this.weight != lineFormat.weight ) {
			return false;
		}
		
		return true;
	}
	
	
    /** 
     * Returns string representation of this object
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[LineFormatRec : ")
          .append("isAuto:").append(isAuto).append(", ")
          .append("isDraw:").append(isDraw).append(", ")
          .append("Color:").append(color).append(", ")
          .append("LineColorIndex:").append(colorIndex).append(", ")
          .append("LinePattern:").append(pattern).append(", ")
          .append("LineWeight:").append(weight).append("]");
        return sb.toString();
    }

    /** Returns a Default LineFormatRec */
    public static LineFormatRec getDefaultLineFormatRec() {
        // The constructor leaves auto and draw set, and setDefaultLine clears both, so the result
        // has pattern 5, weight 0, auto false and draw false.
        LineFormatRec lineFmt = new LineFormatRec();
        lineFmt.setDefaultLine();
        return lineFmt;
    }
}
