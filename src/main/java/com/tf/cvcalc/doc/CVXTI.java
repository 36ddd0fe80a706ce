/*
 * Names a sheet range in a supporting book: the supporting book's index plus the first and last
 * tab indexes. CVXTIMgr keeps these entries and shifts their tab indexes when sheets are inserted.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.CcObj;

public class CVXTI extends CcObj {
	private int m_nIndexSupBook;
	private int m_nIndexTabFirst = -1;
	private int m_nIndexTabLast = -1;

	
	public CVXTI(int nISupBook, int itabFirst, int itabLast) {
		super();
		m_nIndexSupBook = nISupBook;
		// The value 0xFFFF is stored as -1, so both forms end up as one sentinel; clone passes -1
		// back in, which stays -1.
		m_nIndexTabFirst = itabFirst != 0xFFFF ? itabFirst : -1;
		m_nIndexTabLast = itabLast != 0xFFFF ? itabLast : -1;
	}

	@Override
	public final Object clone() {
		return new CVXTI(m_nIndexSupBook, m_nIndexTabFirst, m_nIndexTabLast);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality requires all three indexes to match; the cast assumes the argument is a CVXTI.
		final CVXTI other = (CVXTI)obj;
		return (other.getIndexSupBook() == m_nIndexSupBook
			&& other.getIndexTabFirst() == m_nIndexTabFirst
			&& other.getIndexTabLast() == m_nIndexTabLast);
	}

	public final int getIndexSupBook() {
		return m_nIndexSupBook;
	}

	public final int getIndexTabFirst() {
		return m_nIndexTabFirst;
	}

	public final int getIndexTabLast() {
		return m_nIndexTabLast;
	}
	
	public void setIndexTabFirst(int index) {
		m_nIndexTabFirst = index;
	}

	public void setIndexTabLast(int index) {
		m_nIndexTabLast = index;
	}
	
	@Override
	public String toString() {
		return "[iSUPBOOK, itabFirst, itabLast ] >> [" + m_nIndexSupBook + ", " + m_nIndexTabFirst + ", "  + m_nIndexTabLast + "]";
	}
}
