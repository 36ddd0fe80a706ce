/*
 * A checked exception for formula failures that carries begin and end indexes and an adjusted
 * formula byte array; toString reports only the two indexes, not the message or the cause.
 */
package com.tf.spreadsheet.doc.formula;

public class FormulaException extends Exception {
    private int m_nBeginIndex = 0;
    private int m_nEndIndex = 0;

    byte[] m_btAdjustedFml = null;

    public FormulaException( Throwable t, String msg, int nBeginIndex, int nEndIndex, byte[] btAdjustedFmlI ) {
        super( msg, t );
        m_nBeginIndex = nBeginIndex;
        m_nEndIndex = nEndIndex;
        m_btAdjustedFml = btAdjustedFmlI;
    }

    public String toString() {
        return "BeginIndex=" + m_nBeginIndex + ", EndIndex=" + m_nEndIndex;
    }
}
