/*
 * Holds a bar or column chart group: overlap, gap and four flags that can be set one at a time or
 * through one option word. ChartParser reads overlap, gap and the option word from a BAR record in
 * that order, then picks chart type 1 if stacked is set and 0 if not. processDocForEarlier also
 * adds a default BarRec when a chart names no chart group.
 */
package com.tf.cvchart.doc.rec.charttype;

/**
 * A bar or column chart group (BAR): overlap and gap of the bars, and whether
 * they are horizontal, stacked or stacked to 100%.
 */
public class BarRec extends ChartTypeRec {
	private short overlap;
	/**
	 * Starts at 150, and overlap at 0, so the default bar that processDocForEarlier adds has these
	 * values.
	 */
	private short gap = 150;
	private boolean horizontalBar;
	private boolean stacked;
	/**
	 * Kept apart from stacked: setting one never changes the other, and ChartParser picks the type
	 * from stacked alone.
	 */
	private boolean percent100;
	private boolean shadow;

	public BarRec() {
	}

	public final short getOverlap() {
		return overlap;
	}

	public final void setOverlap(short overlap) {
		this.overlap = overlap;
	}

	public final short getGap() {
		return gap;
	}

	public final void setGap(short gap) {
		this.gap = gap;
	}

	public final boolean isHorizontalBar() {
		return horizontalBar;
	}

	public final void setHorizontalBar(boolean horizontalBar) {
		this.horizontalBar = horizontalBar;
	}

	public final boolean isStacked() {
		return stacked;
	}

	public final void setStacked(boolean stacked) {
		this.stacked = stacked;
	}

	public final boolean is100Percent() {
		return percent100;
	}

	public final void set100Percent(boolean percent100) {
		this.percent100 = percent100;
	}

	public final boolean hasShadow() {
		return shadow;
	}

	public final void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	/** The option word of the record: bit 0 horizontalBar, bit 1 stacked, bit 2 percent100, bit 3 shadow. */
	public final short getOptionFlag() {
		// Example: a horizontal bar that is stacked gives 1 | 2 = 3; all four flags set gives 15.
		int grbit = 0;
		if (horizontalBar) grbit |= 1 << 0;
		if (stacked) grbit |= 1 << 1;
		if (percent100) grbit |= 1 << 2;
		if (shadow) grbit |= 1 << 3;
		return (short) grbit;
	}

	/**
	 * Only bits 0 to 3 are read, and every flag is overwritten. Example: 0x0006 clears
	 * horizontalBar and shadow and sets stacked and percent100, so ChartParser gives it type 1.
	 */
	public final void setOptionFlag(short grbit) {
		horizontalBar = (grbit & (1 << 0)) != 0;
		stacked = (grbit & (1 << 1)) != 0;
		percent100 = (grbit & (1 << 2)) != 0;
		shadow = (grbit & (1 << 3)) != 0;
	}

	/**
	 * Copies all six fields into a new record.
	 */
	public Object clone() {
		BarRec copy = new BarRec();
		copy.overlap = overlap;
		copy.gap = gap;
		copy.horizontalBar = horizontalBar;
		copy.stacked = stacked;
		copy.percent100 = percent100;
		copy.shadow = shadow;
		return copy;
	}
}
