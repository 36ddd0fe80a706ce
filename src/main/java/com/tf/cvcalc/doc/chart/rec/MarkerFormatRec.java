package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * MarkerFormatRec specifies the formatting of an individual marker on a line. <br/>
 * <br/>
 * 
 * <b>MSOFFICE/CHART style</b>
 *  
 */
public class MarkerFormatRec extends Node {
	/**
	 * [v_Color]
	 */
	private int foreColor;
	
	/**
	 * [bg_Color]
	 */
	private int backColor;
	
	/**
	 * alias : ColorIndex
	 */
	private short foreColorIndex;
	
	/**
	 * Palette index of the area color, paired with backColor just as foreColorIndex is paired with
	 * foreColor.
	 */
	private short backColorIndex;
	
	/**
	 * [borderStyle]
	 * Specifies marker border style
	 * It specifies the formatting of marker border. 
	 */
	private short markerType;
	/**
	 * [bg_Transparent], [bg_Style]
	 * This bit specifies if marker uses automatically determined border and area fill colors.
	 * It specifies the color of the marker.
	 */
	private boolean isAuto;
	
	/**
	 * [bg_Transparent]
	 * This bit specifies if marker's area color is invisible or black
	 *  (automatically determined but ignoring Auto record, if necessary)
	 */
	private boolean notShowBackColor;
	
	/**
	 * [borderTransparent]
	 * This bit specifies if marker's border color is invisible or black
	 *  (automatically determined but ignoring Auto record, if necessary)
	 */
	private boolean notShowForeColor;
	
	/**
	 * [markerSize]
	 * Specifies the size of the marker
	 */
	private int markerSize;
	
	/** default ctor (black fore and back colors) */
	public MarkerFormatRec() {
		// -16777216 is 0xFF000000, opaque black as a packed ARGB int, used for both colors. The
		// rest is marker type 0, both indexes 0, size 100, auto color on and both colors shown.
		this(
				-16777216, 
				-16777216, 
				(short)0, 
				(short)0, 
				(short)0, 
				100, 
				true, 
				false, 
				false
		);
	}
	  
	/**
	 * Ctor
	 * @param foreColor
	 * @param backColor
	 * @param markerType
	 * @param foreColorIndex
	 * @param backColorIndex
	 * @param markerSize
	 * @param isAuto
	 * @param notShowBackColor
	 * @param notShowForeColor
	 */
	public MarkerFormatRec(int foreColor, 
			int backColor, 
			short markerType, 
			short foreColorIndex,
			short backColorIndex,
			int markerSize,
			boolean isAuto, 
			boolean notShowBackColor, 
			boolean notShowForeColor) {
		super();
		this.foreColor = foreColor;
		this.backColor = backColor;
		this.markerType = markerType;
		this.foreColorIndex = foreColorIndex;
		this.backColorIndex = backColorIndex;
		this.markerSize = markerSize;
		this.isAuto = isAuto;
		this.notShowBackColor = notShowBackColor;
		this.notShowForeColor = notShowForeColor;
	}
	 
	/**
	 * clone cloneable field.
	 *
	 * @return	the new clone object.
	 */
	public Object clone() {
		// The default constructor runs first, then all nine fields are overwritten, so none of its
		// defaults reach the clone.
		MarkerFormatRec clonedObject = new MarkerFormatRec();
		clonedObject.foreColor = this.foreColor;
		clonedObject.backColor = this.backColor;
		clonedObject.markerType = this.markerType;
		clonedObject.isAuto = this.isAuto;
		clonedObject.notShowBackColor = this.notShowBackColor;
		clonedObject.notShowForeColor = this.notShowForeColor;
		clonedObject.foreColorIndex = this.foreColorIndex;
		clonedObject.backColorIndex = this.backColorIndex;
		clonedObject.markerSize = this.markerSize;

		return clonedObject;
	}
	 
	/**   
	 * getter for Area color palette index
	 *   
	 * @return {@link #backColorIndex}
	 */
	public final short getBackColorIndex() {		
	 	return backColorIndex;
	}
	 
	/**
	 * getter for Border color palette index
	 *  
	 * @return {@link #foreColorIndex}
	 */
	public final short getForeColorIndex() {		
 		return foreColorIndex;
	}
	 
	/**
	 * getter for GetMarkerSize
	 *  
	 * @return {@link #markerSize}
	 */
	public final int getMarkerSize() {		
		return markerSize;
	}
	
	/** 
	 * getter for Marker Border Style
	 * 
	 * @return {@link #markerType}  
	 */
	public final short getMarkerType() {		
		return markerType;
	}

	/**
	 * @return the isAuto
	 */
	public final boolean isMarkerAutoColor() {
		return isAuto;
	}

	 /**
	 * getter for not show area color flag
	 */
	public final boolean isNotShowBackColor() {		
		return notShowBackColor;
	}
 
	/**
	 * getter for not show border color flag
	 */
	public final boolean isNotShowForeColor() {		
		return notShowForeColor;
	}

	/**
	 * setter for Area color
	 *  
	 * @param nNew 	new color for area
	 */
	public final void setBackColor(int nNew) {		
		backColor = nNew;
	}
   
	/**
	 * setter for Area color palette index
	 *   
	 * @param index 	new ColorIndex for area
	 */
	public final void setBackColorIndex(short index) {		
		backColorIndex = index;
	}
   
	/**
	 * setter for Border color
	 *   
	 * @param nNew new color for border
	 */
	public final void setForeColor(int nNew) {		
		foreColor = nNew;
	}

	/**
	 * setter for Border color palette index
	 *  
	 * @param index 	new ColorIndex for border
	 */
	public final void setForeColorIndex(short index) {		
		foreColorIndex = index;
	}
	 
	/**
	 * setter that determine if need to display auto color
	 *  
	 * @param isAuto
	 */
	public final void setMarkerAutoColor(boolean isAuto) {
		this.isAuto = isAuto;
	}
	
	/**
	 * setter for marker size
	 *  
	 * @param nMarkerSize size for marker
	 */
	public final void setMarkerSize(int nMarkerSize) {
		// Any int is stored, since no range is enforced here.
		markerSize = nMarkerSize;
	}

	/** 
	 * setter for marker border style
	 * 
	 * @param markerType 	new border style
	 */
	public final void setMarkerType(short markerType) {		
		this.markerType = markerType;
	}

	/**
	 * setter to determine if the area color need to be displayed
	 *  
	 * @param bNotShow
	 */
	public final void setNotShowBackColor(boolean bNotShow) {		
		notShowBackColor=bNotShow; 
 	}	

	/**
	 * setter to determine if the border color need to be displayed
	 *  
	 * @param bNotShow
	 */
	public final void setNotShowForeColor(boolean bNotShow) {		
		notShowForeColor=bNotShow; 
 	}	

	/**
	 * setter for automatic color and not show area/border color options
	 * 
	 * @param newValue
	 */
	public final void setOptionFlag(short newValue){
		
		// Bit 0 (0x0001) is auto color, bit 4 (0x0010) hides the area color and bit 5 (0x0020)
		// hides the border color. Colors, indexes, type and size are left as they are, e.g. 0x0031
		// sets all three true.
		this.isAuto = CVDocChartMathUtils.isMaskValue(newValue, (short)0x0001, 0);
		this.notShowBackColor = CVDocChartMathUtils.isMaskValue(newValue, (short)0x0010, 4);
		this.notShowForeColor = CVDocChartMathUtils.isMaskValue(newValue, (short)0x0020, 5);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Lists every field, and colors print as signed ints, so the default black shows as
		// -16777216.
		StringBuilder sb = new StringBuilder();
		sb.append("[MarkerFormatRec constructor");
		sb.append("(foreColor:");
		sb.append(foreColor);
		sb.append(", backColor:");
		sb.append(backColor);
		sb.append(", markerType:");
		sb.append(markerType);
		sb.append(", foreColorIndex:");
		sb.append(foreColorIndex);
		sb.append(", backColorIndex:");
		sb.append(backColorIndex);
		sb.append(", markerSize:");
		sb.append(markerSize);
		sb.append(", isAuto:");
		sb.append(isAuto);
		sb.append(", notShowBackColor:");
		sb.append(notShowBackColor);
		sb.append(", notShowForeColor:");
		sb.append(notShowForeColor);
		sb.append("]");		
		return sb.toString();
	}
}
