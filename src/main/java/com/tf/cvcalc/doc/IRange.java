/*
 * Gives the row and column bounds of a cell range.
 */
package com.tf.cvcalc.doc;

public interface IRange {

	public int getRow1();

	public int getRow2();

	public int getCol1();

	public int getCol2();

}
