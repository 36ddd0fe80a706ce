/*
 * Holds one row of cached cell values from a supporting book, covering columns colFirst to
 * colLast, with one Oper per value.
 */
package com.tf.cvcalc.doc;

import java.util.List;

public class Crn {

	private int colLast;

	private int colFirst;

	private int row;

	private List<Oper> opers;

	public Crn(int colLast, int colFirst, int row, List<Oper> opers) {
		this.colLast = colLast;
		this.colFirst = colFirst;
		this.row = row;
		this.opers = opers;
	}
	/**
	 * Checks row, then colFirst, then colLast, and compares the Oper lists only when all three
	 * match.
	 */
	@Override
	public boolean equals(Object obj) {
		final Crn other = (Crn) obj;
		return ((other.row != this.row) ? false
				: (other.colFirst != this.colFirst) ? false
						: (other.colLast != this.colLast) ? false
								: other.opers.equals(this.opers));
	}	
}
