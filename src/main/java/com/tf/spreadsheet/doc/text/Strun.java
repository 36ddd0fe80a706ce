package com.tf.spreadsheet.doc.text;

/**
 * A formatting run: from character position m_sRunStart onward, font m_sFontIndex applies.
 */
public class Strun {

	private short m_sRunStart;
	private short m_sRunLimit;

	private short m_sFontIndex;

	/**
	 * constructor
	 * 
	 * @param sRunStart the start position of this run
	 * @param sFontIndex the index of font that has need
	 */
	public Strun(short sRunStart, short sFontIndex) {
		// This constructor leaves the run limit at 0.
		this.m_sRunStart = sRunStart;
		this.m_sFontIndex = sFontIndex;
	}

	/**
	 * constructor with properties
	 * 
	 * @param sRunStart the start position of this run
	 * @param sRunLimit it's next of the end position of this run
	 * @param sFontIndex the index of font that has need
	 */
	public Strun(short sRunStart, short sRunLimit, short sFontIndex) {
		this.m_sRunStart = sRunStart;
		this.m_sRunLimit = sRunLimit;
		this.m_sFontIndex = sFontIndex;
	}

	/**
	 * get the start character index of this run. In excel OLE strrun_s instance, in-dex is zero based.
	 * 
	 * @return zero based character start position
	 */
	public final short getRunStart() {
		return m_sRunStart;
	}

	/**
	 * get the font index that the Strun has
	 * 
	 * @return the font index
	 */
	public final short getFontIndex() {
		return m_sFontIndex;
	}

	/**
	 * to set font index
	 * 
	 * @param sFontIndex the font index to set
	 */
	public final void setFontIndex(short sFontIndex) {
		this.m_sFontIndex = sFontIndex;
	}

	/**
	 * Equality compares only start position and font index. Two runs that differ only in run limit
	 * are equal.
	 */
	public boolean equals(Object o) {
		Strun strun = (Strun) o;
		return (m_sRunStart == strun.getRunStart() && m_sFontIndex == strun.getFontIndex()) ? true : false;
	}

	public String toString() {
		return new StringBuffer().append("Strun[c:").append(m_sRunStart).append(",f:").append(m_sFontIndex).append(
				"]").toString();
	}

	/**
	 * deep cloning
	 */
	public Object clone() {
		// Copies all three fields, including the run limit that equals ignores.
		return new Strun(m_sRunStart, m_sRunLimit, m_sFontIndex);
	}
}
