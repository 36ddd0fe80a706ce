package com.tf.cvcalc.doc.chart.rec;

import com.tf.awt.Color;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * LineFormatRec specifies the formatting of a line which is the border of an area
 * <p/>
 *  MSOFFICE/CHART style
 */
public class LineFormatRec extends Node {
	/**
	 * specifies the RGB color of the line border.
	 */
	private int color;

	/** the Line Color for Chart */
	private short colorIndex;

	/** specifies the line pattern. */
	private short pattern;

	/**
	 * specifies the line weight. Width of this line in absolute units
	 */
	private short weight;

	/** specifies to use automatic line color */
	private boolean isAuto;

	/** specifies whether to make draw a tick */
	private boolean isDraw;

	/**
	 * Parameterless Default-ctor
	 */
	public LineFormatRec() {
		// Gives pattern 5 with auto color and tick both on. This differs from
		// getDefaultLineFormatRec, which also uses pattern 5 but turns both flags off.
		this((short) 5);
	}

	/**
	 * Default ctor
	 * 
	 * @param color
	 *            the RGB color of the line border.
	 * @param lineColorIndex
	 *            the Line Color for Chart
	 * @param pattern
	 *            The line pattern.
	 * @param weight
	 *            the width of this line in absolute units
	 * @param isAuto
	 *            whether to use automatic line color(usually default is false)
	 * @param isDraw
	 *            whether to draw a tick(usually default is false)
	 */
	public LineFormatRec(int color, short lineColorIndex, short pattern,
			short weight, boolean isAuto, boolean isDraw) {
		super();
		this.color = color;
		this.pattern = pattern;
		this.weight = weight;
		this.colorIndex = lineColorIndex;
		this.isAuto = isAuto;
		this.isDraw = isDraw;
	}

	/**
	 * Ctor
	 * 
	 * @param pattern
	 *            The line pattern.
	 */
	public LineFormatRec(short pattern) {
		this(pattern, true, true);
	}

	/**
	 * Ctor
	 * 
	 * @param pattern
	 *            The line pattern.
	 * @param isAuto
	 *            whether to use automatic line color
	 * @param isDraw
	 *            whether to draw a tick
	 */
	public LineFormatRec(short pattern, boolean isAuto, boolean isDraw) {
		// All shorter constructors end here with black RGB, color index 0 and weight 0.
		this(Color.black.getRGB(), (short) 0, pattern, (short) 0, isAuto,
				isDraw);
	}

	/**
	 * Ctor
	 * 
	 * @param isAuto
	 *            whether to use automatic line color(usually default is false)
	 */
	public LineFormatRec(boolean isAuto) {
		// Gives pattern 0 with tick drawing on, and only the auto color flag is chosen by the
		// caller.
		this((short) 0, isAuto, true);
	}

	/**
	 * get a default line format
	 * 
	 * @return a line format with pattern 5, no automatic color and no tick
	 */
	public static LineFormatRec getDefaultLineFormatRec() {
		return new LineFormatRec((short) 5, false, false);
	}

	/**
	 * clone cloneable field.
	 * 
	 * @return the new clone object.
	 */
	public Object clone() {
		// Goes through the full constructor, so all six fields are copied.
		LineFormatRec clonedObject = new LineFormatRec(this.color,
				this.colorIndex, this.pattern, this.weight, this.isAuto,
				this.isDraw);
		return clonedObject;
	}

	/**
	 * getter for Line Color for Chart
	 * 
	 * @return Line Color for Chart
	 */
	public final short getLineColorIndex() {
		return colorIndex;
	}

	/**
	 * getter for pattern
	 * 
	 * @return pattern
	 */
	public final short getLinePattern() {
		return pattern;
	}

	/**
	 * getter for weight
	 * 
	 * @return weight
	 */
	public final short getLineWeight() {
		return weight;
	}

	/**
	 * getter isDraw
	 * 
	 * @return isDraw
	 */
	public final boolean isDrawTick() {
		return isDraw;
	}

	/**
	 * getter isAuto
	 * 
	 * @return isAuto
	 */
	public final boolean isLineAuto() {
		return isAuto;
	}

	/**
	 * setter for default line (pattern 5, no automatic color, no tick)
	 */
	public final void setDefaultLine() {
		// Color and color index are kept, and only pattern, weight and the two flags are reset.
		this.pattern = 5;
		this.weight = 0;
		this.isAuto = false;
		this.isDraw = false;
	}

	/**
	 * setter for default solid line
	 * <p/>
	 */
	public final void setDefaultSolidLine() {
		// isDraw, color and color index are left as they were.
		this.pattern = 0;
		this.weight = 0;
		this.isAuto = true;
	}

	/**
	 * Setter for Value of LineAuto
	 * <p/>
	 * 
	 * @param isLineAuto
	 *            the new value
	 */
	public final void setLineAuto(boolean isLineAuto) {
		this.isAuto = isLineAuto;
	}

	/**
	 * Set Line Color
	 * 
	 * @param color
	 *            color to set
	 */
	public final void setLineColor(int color) {
		this.color = color;
	}

	/**
	 * Set Line Color index
	 * 
	 * @param lineColorIndex
	 *            color to set
	 */
	public final void setLineColorIndex(short lineColorIndex) {
		this.colorIndex = lineColorIndex;
	}

	/**
	 * Sets Line Pattern.
	 * 
	 * @param linePattern
	 *            line pattern to set
	 */
	public final void setLinePattern(short linePattern) {
		this.pattern = linePattern;
	}

	/**
	 * Sets Line Weight.
	 * 
	 * @param lineWeight
	 *            line weight to set
	 */
	public final void setLineWeight(short lineWeight) {
		this.weight = lineWeight;
	}

	/**
	 * setter for automatic color and tick options
	 * 
	 * @param newValue
	 *            a new optionFlag value
	 */
	public final void setOptionFlag(short newValue) {
		// Bit 0 (0x0001) is auto color and bit 2 (0x0004) is the tick flag. Other bits are ignored
		// and color, pattern and weight stay unchanged, e.g. 0x0005 sets both true.
		this.isAuto = CVDocChartMathUtils.isMaskValue(newValue, (short) 0x0001,
				0);
		this.isDraw = CVDocChartMathUtils.isMaskValue(newValue, (short) 0x0004,
				2);
	}

	/**
	 * Set Visible True is setDefaultSolidLine, false is setDefaultLine
	 * 
	 * @param visible
	 *            Visible set
	 */
	public final void setVisible(boolean visible) {
		// Hiding clears isDraw through setDefaultLine, and showing again does not set it back, so
		// hiding and then showing leaves isDraw false.
		if (visible)
			setDefaultSolidLine();
		else
			setDefaultLine();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[LineFormatRec :");
		sb.append(" isAuto:");
		sb.append(isAuto);
		sb.append(", isDraw:");
		sb.append(isDraw);
		sb.append(", Color:");
		sb.append(color);
		sb.append(", LineColorIndex:");
		sb.append(colorIndex);
		sb.append(", LinePattern:");
		sb.append(pattern);
		sb.append(", LineWeight:");
		sb.append(weight);
		sb.append("]");
		return sb.toString();
	}
}
