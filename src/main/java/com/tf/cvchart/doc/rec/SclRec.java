package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * {@link SclRec} records specify a zoom value applied to the preview that appears on the Properties 
 * dialog box in the chart application.
 */
public class SclRec extends Node {
	/**
	 * specifies the numerator of the scale fraction. This field MUST be set to 1. 
	 * This value MUST NOT be used.
	 */
	private short m_sNumerator = 1;
    
	/**
	 * specifies the denominator of the scale fraction. This field MUST be set to 1. 
	 * This value MUST NOT be used.
	 */
	private short m_sDenominator = 1;

	/**
	 * clone cloneable field.
	 *
	 * @return	the new clone object.
	 */
	public Object clone() {
		// Copies both parts of the fraction, and a new record starts at 1/1.
		SclRec clonedObject = new SclRec();	 
		clonedObject.m_sNumerator =  m_sNumerator;
		clonedObject.m_sDenominator = m_sDenominator;
		return clonedObject;
	}

	/**
	 * drawing canvas zoom
	 * 
	 * @param pNewDenominator new denominator of the scale fraction
 	 */
	public final void setDenominator(short pNewDenominator) {		    
		// Any value is stored, zero included, and nothing in this class divides by it.
		m_sDenominator = pNewDenominator;
	}
    
	/**
	 * drawing canvas zoom
	 * 
	 * @param pNewNumerator new numerator of the scale fraction
	 */
	public final void setNumerator(short pNewNumerator){	 
		m_sNumerator = pNewNumerator;
	}
}
