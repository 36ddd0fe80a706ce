/*
 * Exception for a formula error that holds begin and end indexes and an adjusted formula; toString
 * shows only the two indexes.
 */
package com.tf.cvcalc.doc.formula;

public class FormulaException extends Exception {

	private int m_nBeginIndex;
	private int m_nEndIndex;
	byte[] m_btAdjustedFml;
	
	public FormulaException(Throwable cause,String strErrString,int nBeginIndex,int nEndIndex,byte[] btAdjustedFml){
		super(strErrString,cause);
		this.m_nBeginIndex = nBeginIndex;
		this.m_nEndIndex = nEndIndex;
		this.m_btAdjustedFml = btAdjustedFml;
	}

	public String toString(){
		return "BeginIndex=" + this.m_nBeginIndex + ", EndIndex=" + this.m_nEndIndex;
	}
}
