package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * a FrameRec is used to specify the formatting of a frame area.
 */
public class FrameRec extends Node {

	/** 
	 * This value is specified to create frame area.
	 * This frame doesn't have any border line.
	 */
	public static short FRMAE_NOBORDER_GENERAL = (short) 0;
	
	/** 
	 * This value is specified to create frame area.
	 * This frame doesn't have any border line, and it have shadow.
	 */
	public static short FRAME_HAS_SHADOW = (short) 4;

	/**
	 * An unsigned integer that specifies the appearance of the border surrounding the frame.
	 */
	private short type;
	
	/**
	 * Whether the frame is automatically resized to match.
	 * If it's true, then the text isn't wrapped and is automatically resized to match 
	 * the contents of its text if its upper-left corner remains anchored over the value 
	 * of its upper-left corner. 
	 */
	private boolean isAutoSize;
	
	/**
	 * Whether the frame is automatically positioned to match 
	 * the contents of its text if its size remains the same.
	 */
	private boolean isAutoPosition;

	/**
	 * A parameterless default ctor.
	 */
	public FrameRec() {	
		// The no-arg form means no border, auto size and auto position.
		this(FRMAE_NOBORDER_GENERAL, true, true);
	}

	/**
	 *  Ctor.
	 * @param	type	the type of frame border.
	 * @param	isAutoSize	whether the frame is automatically resized.
	 * @param	isAutoPosition	whether the frame is automatically positioned.
	 */
	public FrameRec(short type, boolean isAutoSize, boolean isAutoPosition) {
		super();
		this.type = type;
		this.isAutoSize = isAutoSize;
		this.isAutoPosition = isAutoPosition;
	}
	
	/**
	 *  clone cloneable field.
	 *
	 *  @return	the new clone object.
	 */
	public Object clone() {
		// Built through the no-arg constructor, then all three fields are overwritten, so none of
		// its defaults reach the clone.
		FrameRec clonedObject = new FrameRec();
		clonedObject.type = this.type;
		clonedObject.isAutoSize = this.isAutoSize;
		clonedObject.isAutoPosition = this.isAutoPosition;
		return clonedObject;
	}

	/**
	 * getter for frame border type
	 *
	 * @return the type of frame border
	 */
	public final short getFrameBorderType() {
		return type;
	}

	/** 
	 * setter for frame border type
	 * 
	 * @param type the new value for type of frame border
	 */
	public final void setFrameBorderType(short type) {
		this.type = type;
	}

	/**
	 * setter for automatic resize/position option
	 *
	 * @param	newValue	a new optionFlag value
	 */
	public final void setOptionFlag(short newValue) {		    
		// Bit 1 (0x0002) sets auto position and bit 0 (0x0001) sets auto size. Other bits are
		// ignored and the border type is left unchanged, e.g. 0x0003 turns both on and 0x0000
		// turns both off.
		this.isAutoPosition = CVDocChartMathUtils.isMaskValue(newValue, (short)0x0002, 1);
		this.isAutoSize = CVDocChartMathUtils.isMaskValue(newValue, (short)0x0001, 0);
	 }
}
