package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Defines series text
 */
public class SeriesTextRec extends Node {

	/** <code>= 0x0000</code>  Text is series text. */
	private short m_sTextID = 0;
	
	/** The length of SerText */
	private byte m_btTextLength;
	
	/** The series text */
	private String m_strText;
	
	
	
	public SeriesTextRec() {
		super();
	}
	
	public SeriesTextRec(String text) {
		super();
		m_sTextID = 0;
		// text must not be null. The stored length follows its character count.
		m_btTextLength = (byte) text.length();
		m_strText = new String(text);
	}
	
	/** Set TextID */
	public final void setTextID(short sID) {
		m_sTextID = sID;
	}
	
	/** Set TextLength */
	public final void setTextLength(byte btLength) {
		m_btTextLength = btLength;
	}

	/** Get Text */
	public final String getText() {
		return m_strText;
	}
	
	/** Set Text */
	public final void setText(String strText) {
		m_strText = strText;
		// strText must not be null. The length is recomputed from the new text.
		m_btTextLength = (byte) strText.length();
	}
	
	/** Clone Method */
	public Object clone() {
		SeriesTextRec result = new SeriesTextRec();
		result.m_sTextID = this.m_sTextID;
		// The length is recomputed from the text rather than copied, so a value from setTextLength
		// is not carried over. m_strText must be set before cloning.
		result.m_btTextLength = (byte) m_strText.length();
		result.m_strText = new String(m_strText);
		return result;
	}
}
