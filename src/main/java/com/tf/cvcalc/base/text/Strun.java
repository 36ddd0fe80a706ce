package com.tf.cvcalc.base.text;

/**
 * A text run: its beginning offset and the index of its font.
 */

public class Strun {

    /** The beginning offset of the run element. */
    private short m_sRunStart;
    /** The index of the font element. */
    private short m_sFontIndex;

    /** The ending offset of the run element. */
    private short m_sRunLimit;

    /**
     * Instantiate.
     * 
     * @param start The beginning offset of the run element
     * @param fontIndex The index of the font element
     */
    public Strun(short start, short fontIndex) {
        // This constructor leaves the run limit at 0.
        m_sRunStart = start;
        m_sFontIndex = fontIndex;
    }

    /**
     * Instantiate.
     * 
     * @param start The beginning offset of the run element
     * @param len The ending offset of the run element
     * @param fontIndex The index of the font element
     */
    public Strun(short start, short len, short fontIndex) {
        m_sRunStart = start;
        m_sRunLimit = len;
        m_sFontIndex = fontIndex;
    }

    /**
     * Clones and returns a new <b>Strun</b> object which has the same values of this object.
     * 
     * @return a new cloned object
     */
    public Object clone() {
        // The copy keeps the run limit as well as start and font.
        return new Strun(m_sRunStart, m_sRunLimit, m_sFontIndex);
    }

    /**
     * Compares whether or not two objects are equal.
     * 
     * @return <b>true</b> if the two objects are equal; otherwise return <b>false</b>
     */
    public boolean equals(Object obj) {

        // A non-Strun argument throws ClassCastException, and null throws NullPointerException.
        Strun strun = (Strun) obj;
        // The run limit is not compared, so runs differing only in limit are equal.
        if (m_sRunStart == strun.getRunStart() && m_sFontIndex == strun.getFontIndex()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the font index of this strun.
     * 
     * @return the font index of this strun.
     */
    public final short getFontIndex() {
        return m_sFontIndex;
    }

    /**
     * Returns the starting run index of this strun.
     * 
     * @return the starting run index of this strun.
     */
    public final short getRunStart() {
        return m_sRunStart;
    }

    /**
     * Sets the font index of this strun.
     * 
     * @param fontIndex the font index of this strun.
     */
    public final void setFontIndex(short fontIndex) {
        m_sFontIndex = fontIndex;
    }

    /**
     * Return a string representation of this class
     * @return the <B>Strun</B>'s string representation
     */
    public String toString() {
        // The run limit is not included in the text.
        return new StringBuffer("Strun[").append("c:").append(m_sRunStart).append(",").append("f:").append(m_sFontIndex)
                .append("]").toString();
    }

}
