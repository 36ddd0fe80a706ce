/*
 * Keeps calculation flags packed as bits of one int, with bit 24 for the 1904 date system and bit
 * 22 for precision as displayed, each read by masking and written through applyBoolToInt; it also
 * stamps an access time.
 */
package com.tf.spreadsheet.doc;

import java.util.Date;

public class AOptions {
    protected int m_nCalculation = 11535937;

    private Date Accessed;

    public final boolean is1904Date() {
        return (m_nCalculation & 1 << 24) == 1 << 24;
    }

    public final void set1904Date(boolean newVal) {
        m_nCalculation = applyBoolToInt(newVal, m_nCalculation, 1 << 24);
    }

    public final boolean isPrecisionAsDisplayed() {
        return (m_nCalculation & 1 << 22) == 1 << 22;
    }

    public final void setAccessedDate() {
        Accessed = new Date(System.currentTimeMillis());
    }

    /**
     * Changes only the bits in nMask and leaves the others as they are: with nVal 0b0101 and nMask
     * 0b0100, false gives 0b0001 and true gives 0b0101 unchanged.
     */
    public static int applyBoolToInt(boolean newVal, int nVal, int nMask) {
        return newVal ? (nVal | nMask) : (nVal & ~nMask);
    }

    public final void setPrecisionAsDisplayed(boolean newVal) {
        m_nCalculation = applyBoolToInt(newVal, m_nCalculation, 1 << 22);
    }
}
