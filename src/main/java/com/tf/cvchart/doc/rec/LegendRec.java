package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Stores information about the position and size of the legend box. 
 */
public class LegendRec extends Node {

	/** x position of the legend box */
	private int m_nX; 
	
	/** y position of the legend box */
	private int m_nY; 

	/** Width of the legend box */
	private int m_nWidth; 
	
	/** Height of the legend box */
	private int m_nHeight; 
	
	/** Legend docking position */
	private byte m_btPosition; 
	
	/** Legend spacing */
	private byte m_btSpacing; 
	
	/**
	 * Option bits: bit 4 (0x0010) marks a vertical legend and bit 5 (0x0020) a contained data
	 * table. Other bits are kept as given.
	 */
	private short m_grbit;
	
	
	/** Set x Position */
	public final void setX(int nX) {
		this.m_nX = nX;
	}

	/** Set y Position */
	public final void setY(int nY) {
		this.m_nY = nY;
	}

	/** Set Width */
	public final void setWidth(int nWidth) {
		this.m_nWidth = nWidth;
	}

	/** Set Height */
	public final void setHeight(int nHeight) {
		this.m_nHeight = nHeight;
	}

	/** Get Docked Position */
	public final byte getDockedPosition() {
		return this.m_btPosition;
	}

	/** Set Docked Position */
	public final void setDockedPosition(byte btPosition) {
		this.m_btPosition = btPosition;
	}

	/** Set Legend Spacing */
	public final void setLegendSpacing(byte btSpacing) {
		this.m_btSpacing = btSpacing;
	}
	
	/** Get Option Flag */
	public final short getOptionFlag() {
		return m_grbit;
	}

	/** Set Option Flag */
	public final void setOptionFlag(short grbit) {
		m_grbit = grbit;
	}
	
    /** Returns if the legend is vertically oriented. */
    public final boolean isLegendVertical() {
    	// The last argument is the bit index of the mask, so 0x0010 pairs with 4. Change both
    	// together.
    	return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0010, 4);
    }
    
    /** Sets if the legend is vertically oriented. */
    public final void setLegendVertical(boolean value) {
    	m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0010, value);
    }
    
    /** Returns if data table is contained. */
    public final boolean isDataTableContained() {
    	return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0020, 5);
    }
	
	
    /* ////////////////////////////////////////////////////////////////////////
	 *    Node Override Method..
	 * ///////////////////////////////////////////////////////////////////// */
	
	/** Clone Method */
	public Object clone() {
		// Copies each field by hand. A field added to this class keeps its default in clones
		// unless it is copied here.
		LegendRec cloned = new LegendRec();
		cloned.m_nX = this.m_nX;
		cloned.m_nY = this.m_nY;
		cloned.m_nWidth = this.m_nWidth;
		cloned.m_nHeight = this.m_nHeight;
		cloned.m_btPosition = this.m_btPosition;
		cloned.m_btSpacing = this.m_btSpacing;
		cloned.m_grbit = this.m_grbit;
		return cloned;
	}
}
