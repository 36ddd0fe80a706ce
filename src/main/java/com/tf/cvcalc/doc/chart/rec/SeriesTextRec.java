/*
 * Stores a series name together with a one-byte copy of its length and a short text ID that starts
 * at 0. The String constructor, setText and clone recompute the length from the text, but
 * setTextLength sets it independently.
 */
package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>SeriesText record for char. SERIES Duplicate
 * </p>
 * 
 */
public class SeriesTextRec extends Node {

    private short m_sTextID = 0x0000;
    private byte   m_btTextLength;
    private String m_strText;
    
    public SeriesTextRec() {}

    public SeriesTextRec(String aName) {
        m_sTextID  = 0x0000;
        // The cast keeps only the low eight bits, so a 200-character name stores -56. A null name
        // throws NullPointerException here.
        m_btTextLength = (byte)aName.length();
        m_strText  = new String(aName);
    }
    
    public Object clone() {
        SeriesTextRec str = new SeriesTextRec();
        
        str.m_sTextID = m_sTextID;
        // With text present, the length is recomputed rather than copied, so a value given to
        // setTextLength is replaced. With null text, the stored length carries over.
        str.m_btTextLength = m_strText != null ? (byte)m_strText.length() : m_btTextLength;
        str.m_strText = m_strText != null ? new String(m_strText) : null;
        
        return str;
    }

    public final String getText() {
        return m_strText;
    }

    public final void setText(String m_strText) {
        this.m_strText = m_strText;
        m_btTextLength = (byte)m_strText.length();
    }

    public final void setTextID(short m_sTextID) {
        this.m_sTextID = m_sTextID;
    }
    
    public final void setTextLength(byte m_btTextLength) {
        this.m_btTextLength = m_btTextLength;
    }
}
