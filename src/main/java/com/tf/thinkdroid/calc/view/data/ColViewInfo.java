/*
 * A reusable record for one column, kept and refilled inside ColViewInfos.
 */
package com.tf.thinkdroid.calc.view.data;

/** One shown column: its index, pixel width and cell format index. */
public class ColViewInfo {
	public int index;
	public int width;
	public short formatIndex;
}
