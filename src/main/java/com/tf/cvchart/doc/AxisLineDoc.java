package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * A typed line whose visibility is encoded in its format's line pattern: 5 hides it and any other
 * pattern shows it. lineFormat must be non-null for isVisible, isDrawTick and setVisible to work.
 */
public class AxisLineDoc extends Node {

    /**
     * The type of this axis line.
     */
	private short type;

    /** Its line format */
	private LineFormatRec lineFormat;

    /**
     * Constructor with specified type
     * @param type
     */
	public AxisLineDoc(short type) {
		this(type, new LineFormatRec((short) 0));
	}
	
    /**
     * @param type
     * @param lineColor
     */
	public AxisLineDoc(short type, short lineColor) {
		this(type, new LineFormatRec(lineColor));
	}

    /**
     * Constructor with specified lineFormat
     * @param type
     * @param lineFormat
     */
	public AxisLineDoc(short type, LineFormatRec lineFormat) {
		this.type = type;
		this.lineFormat = lineFormat;
	}

    /**
     * @return
     */
	public LineFormatRec getLineFormat() {
		return lineFormat;
	}

    /**
     * @param lineFormat
     */
	public void setLineFormat(LineFormatRec lineFormat) {
		this.lineFormat = lineFormat;
	}
	
	/**
	 * 
	 * @return Returns the type.
	 */
    public final short getType() {
    	return type;
    }

	/**
	 * 
	 * @return Returns the visible.
	 */
    public final boolean isVisible() {
    	// pattern 5 means no line
    	return (lineFormat.getLinePattern() != 5);
    }
    
    /**
     * test if to draw tick
     */
    public boolean isDrawTick(){
    	return lineFormat.isDrawTick();
    }
    
	/**
	 * 
	 * @param visible The visible to set.
	 */
    public void setVisible(boolean visible) {
    	// Showing always resets the pattern to 0, so hiding a line and then showing it loses any
    	// earlier pattern.
    	if (visible) {
    		this.lineFormat.setLinePattern((short) 0);
    	} else {
    		this.lineFormat.setLinePattern((short) 5);
    	}
    }

    /**
     * clone
     * <p>
     */
	@Override
	public Object clone() {
		// The format is copied, so hiding the clone leaves the source line unchanged.
		return new AxisLineDoc(type, (LineFormatRec)lineFormat.clone());
	}
}
