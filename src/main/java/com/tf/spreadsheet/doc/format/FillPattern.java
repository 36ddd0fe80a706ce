package com.tf.spreadsheet.doc.format;

import com.tf.cvcalc.base.util.CcObj;

/**
 * <STRONG>Purpose :</STRONG> 
 * <BR> &nbsp;FillPattern is a structure containing the pattern information of cell.
 * <BR> It contains three byte type information - <code>FillColor</code>, <code>PatternType</code>, 
 * <BR> <code>PatternColor</code>. 
 */
public class FillPattern extends CcObj{
	
	
	protected byte m_btFillColor;
    protected byte m_btPatternColor;
    protected byte m_btPatternType;
    
    /**
     * Constructs a new FillPattern. 
     *
     */
    public FillPattern(byte fillColor, byte patternType, byte patternColor) {
        // Parameters come as fill color, pattern type, pattern color, which differs from the field
        // order. Clone relies on this order.
        m_btFillColor = fillColor;
        m_btPatternColor = patternColor;
        m_btPatternType = patternType;
    }

    public final byte getFillColor() {
		return m_btFillColor;
	}

	public void setFillColor(byte fillColor) {
		m_btFillColor = fillColor;
	}

	public final byte getPatternType() {
		return m_btPatternType;
	}

	public final void setPatternType(byte patternType) {
		m_btPatternType = patternType;
	}

	public final byte getPatternColor() {
		return m_btPatternColor;
	}

	public final void setPatternColor(byte patternColor) {
		m_btPatternColor = patternColor;
	}

    /**
     * Clones a FillPattern. 
     * @return cloned fillpattern
     */
    public Object clone() {
        // Passes pattern type before pattern color to match the constructor.
        return new FillPattern(m_btFillColor, m_btPatternType, m_btPatternColor);
    }

	@Override
	public boolean equals(Object obj) {
		
		FillPattern other = (FillPattern)obj;
		
		// pattern type 0 에서는 pattern color를 비교하지 않는다.
		return this.m_btFillColor == other.m_btFillColor
			&& this.m_btPatternType == other.m_btPatternType
			&& (m_btPatternType == 0 || this.m_btPatternColor == other.m_btPatternColor);
		
	}
	
	
}
