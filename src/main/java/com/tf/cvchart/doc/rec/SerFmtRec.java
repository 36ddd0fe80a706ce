/*
 * Holds three series format flags and packs them into one option word, or unpacks them from it.
 * getOptionFlag and setOptionFlag use the same bit for each flag, so one word moves all three
 * flags in a single call.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Options of a series format (SERFMT): smoothed line, 3D bubbles, shadow.
 */
public class SerFmtRec extends Node {
	private boolean seriesSmoothedLine;
	private boolean series3DBubble;
	private boolean shadowExist;

	public SerFmtRec() {
	}

	public final boolean isSeriesSmoothedLine() {
		return seriesSmoothedLine;
	}

	public final void setSeriesSmoothedLine(boolean seriesSmoothedLine) {
		this.seriesSmoothedLine = seriesSmoothedLine;
	}

	public final boolean isSeries3DBubble() {
		return series3DBubble;
	}

	public final void setSeries3DBubble(boolean series3DBubble) {
		this.series3DBubble = series3DBubble;
	}

	public final boolean isShadowExist() {
		return shadowExist;
	}

	public final void setShadowExist(boolean shadowExist) {
		this.shadowExist = shadowExist;
	}

	/** The option word of the record: bit 0 seriesSmoothedLine, bit 1 series3DBubble, bit 2 shadowExist. */
	public final short getOptionFlag() {
		// Example: smoothed line and shadow set gives 1 | 4 = 5; with all three set it is 7.
		int grbit = 0;
		if (seriesSmoothedLine) grbit |= 1 << 0;
		if (series3DBubble) grbit |= 1 << 1;
		if (shadowExist) grbit |= 1 << 2;
		return (short) grbit;
	}

	/**
	 * Only bits 0 to 2 are read. Example: 0x000D sets the smoothed line and the shadow, and bit 3
	 * is dropped, so getOptionFlag later returns 5, not 0x000D.
	 */
	public final void setOptionFlag(short grbit) {
		seriesSmoothedLine = (grbit & (1 << 0)) != 0;
		series3DBubble = (grbit & (1 << 1)) != 0;
		shadowExist = (grbit & (1 << 2)) != 0;
	}

	/**
	 * Copies the three flags; the option word is rebuilt from them, so it needs no field of its
	 * own.
	 */
	public Object clone() {
		SerFmtRec copy = new SerFmtRec();
		copy.seriesSmoothedLine = seriesSmoothedLine;
		copy.series3DBubble = series3DBubble;
		copy.shadowExist = shadowExist;
		return copy;
	}
}
