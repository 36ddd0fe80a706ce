/*
 * A reusable record for one row, kept and refilled inside RowViewInfos.
 */
package com.tf.thinkdroid.calc.view.data;

/** One shown row: its index, pixel height and cell format index. */
public class RowViewInfo {
	public int index;
	public int height;
	public short formatIndex;
}
