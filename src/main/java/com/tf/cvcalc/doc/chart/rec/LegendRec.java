package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * a LegendRec is used to specify the legend location and placement.
 */
public class LegendRec extends Node {
	/**
	 * specifies the height of the legend as an unsigned integer.
	 * AHeight = dyHeight / 40000
	 * where dyHeight is set in the LegendRec.
	 */
	private int m_nHeight;

	/**
	 * specifies the width of the legend as an unsigned integer.
	 * AWidth = dxWidth / 40000
	 * where dxWidth is set in the LegendRec.
	 */
	private int m_nWidth;

	/**
	 * specifies the x-coordinate of the upper left corner of the legend.
	 * AX = dxUpperL / 40000
	 * where dxUpperL is set in the legend record..
	 */
	private int m_nX;

	/**
	 * specifies the y-coordinate of the upper left corner of the legend.
	 * AY = dyUpperL / 40000
	 * where dyUpperL is set in the legend record.
	 */
	private int m_nY;

	/**
	 * specifies the number of spaces between entries in the legend.
	 */
	private byte m_btSpacing;

	/**
	 * specifies the docking position for the legend as an unsigned byte.
	 */
	private byte m_btPosition;

	/**
	 * specifies the style of the legend as a wide legend, or a legend with no data
	 */
	private short m_grbit;

	/**
	 * Default-ctor
	 */
	public LegendRec() {
	}

	/**
	 * clone cloneable field.
	 * 
	 * @return the new clone object.
	 */
	public Object clone() {
		// Copies all seven fields, position, size, spacing and flags included, so the clone shares
		// nothing with this record.
		LegendRec clonedObject = new LegendRec();
		clonedObject.m_nX = m_nX;
		clonedObject.m_nY = m_nY;
		clonedObject.m_nWidth = m_nWidth;
		clonedObject.m_nHeight = m_nHeight;
		clonedObject.m_btPosition = m_btPosition;
		clonedObject.m_btSpacing = m_btSpacing;
		clonedObject.m_grbit = m_grbit;

		return clonedObject;
	}

	/**
	 * getter for dock position.
	 * m_btPosition is specifies the docking position for the legend 
	 * as an unsigned byte.
	 * The legend can be docked to the top, bottom, right, or left edge 
	 * of the chart. 
	 */
	public final byte getDockedPosition() {
		return m_btPosition;
	}

	/**
	 * getter for option flag.
	 * 
	 * @return {@link #m_grbit}
	 */
	public final short getOptionFlag() {
		return (short) m_grbit;
	}

	/**
	 * Check whether draw legend with datatable or not
	 * 
	 * @return Legend with datatable-> true Not contain datatable -> false
	 */
	public final boolean isDataTableContained(){
		// Bit 5 (0x20) of the option flags marks a legend with a data table. Bit 4 is the vertical
		// flag read below.
		return CVDocChartMathUtils.isMaskValue(getOptionFlag(),(short)0x20 , 5);
	}
	
	/**
	 * Check whether the legend entry will flow vertically or not
	 * 
	 * @return true if the legend is vertically, false otherwise.
	 */
	public final boolean isLegendVertical() {
		// Reads bit 4 (0x0010), the same bit that setLegendVertical writes.
		return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short)0x0010, 4);
	}

	/**
	 * setter for getter for dock position.
	 * 
	 * @param btLegenPos
	 *            position for the legend as an unsigned byte.
	 */
	public final void setDockedPosition(byte btLegenPos) {

		// Stored as a signed byte, so an unsigned position above 127 reads back negative, e.g.
		// 0xFF reads as -1.
		m_btPosition = btLegenPos;
	}

	/**
	 * setter for AHeight.
	 * 
	 * @param nNewHeight
	 *            the new value of m_nHeight.
	 */
	public final void setHeight(int nNewHeight) {
		// Stored unchanged, since no conversion by the 40000 factor happens in this class.
		m_nHeight = nNewHeight;
	}

	/**
	 * setter for spaces between entries.
	 * 
	 * @param btLegendSpacing
	 *            number of spaces between entries in the legend.
	 */
	public final void setLegendSpacing(byte btLegendSpacing) {
		m_btSpacing = btLegendSpacing;
	}

	/**
	 * 
	 * @param bVertical
	 *            a flag that indicates whether set the legend to vertical or
	 *            not.
	 */
	public final void setLegendVertical(boolean bVertical) {
		// Changes only bit 4 and keeps the data table bit and any other flags. setOptionFlag
		// instead replaces all of them.
		m_grbit = (short)CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0010, bVertical);
	}

	/**
	 * setter for option flag.
	 * 
	 * @param grbit
	 *            the new value of m_grbit.
	 */
	public final void setOptionFlag(short grbit) {
		// Replaces every bit at once, including the vertical and data table flags.
		m_grbit = grbit;
	}

	/**
	 * setter for AWidth.
	 * 
	 * @param nNewWidth
	 *            the new value of m_nWidth.
	 */
	public final void setWidth(int nNewWidth) {
		m_nWidth = nNewWidth;
	}

	/**
	 * setter for AX.
	 * 
	 * @param nNewX
	 *            the new value of m_nX.
	 */
	public final void setX(int nNewX) {
		m_nX = nNewX;
	}

	/**
	 * setter for AY.
	 * 
	 * @param nNewY
	 *            the new value of m_nY.
	 */
	public final void setY(int nNewY) {
		m_nY = nNewY;
	}

}
