/*
 * Holds an error bar series: a direction type byte, a value source byte, the value, whether the
 * bars have T ends, and a count of custom values. Each field has a plain getter and setter, and
 * clone copies all five.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * An error bar series (SERAUXERRBAR): its direction type, where its values
 * come from (percent, fixed, standard deviation, custom, standard error), the value, whether
 * it has T ends, and the count of custom values.
 */
public class SerAuxErrBarRec extends Node {
	private byte errorBarType;
	private byte valueSource;
	/**
	 * Starts true, so a new record has T-shaped ends until setTShaped(false) is called; the other
	 * fields start at 0.
	 */
	private boolean tShaped = true;
	/**
	 * Used together with valueSource; nothing in this class checks that the two fit each other.
	 */
	private double valueNumber;
	private short customNumber;

	public SerAuxErrBarRec() {
	}

	public final byte getErrorBarType() {
		return errorBarType;
	}

	public final void setErrorBarType(byte errorBarType) {
		this.errorBarType = errorBarType;
	}

	public final byte getValueSource() {
		return valueSource;
	}

	public final void setValueSource(byte valueSource) {
		this.valueSource = valueSource;
	}

	public final boolean isTShaped() {
		return tShaped;
	}

	public final void setTShaped(boolean tShaped) {
		this.tShaped = tShaped;
	}

	public final double getValueNumber() {
		return valueNumber;
	}

	public final void setValueNumber(double valueNumber) {
		this.valueNumber = valueNumber;
	}

	public final short getCustomNumber() {
		return customNumber;
	}

	public final void setCustomNumber(short customNumber) {
		this.customNumber = customNumber;
	}

	/**
	 * Copies all five fields, including the tShaped default when it was never changed.
	 */
	public Object clone() {
		SerAuxErrBarRec copy = new SerAuxErrBarRec();
		copy.errorBarType = errorBarType;
		copy.valueSource = valueSource;
		copy.tShaped = tShaped;
		copy.valueNumber = valueNumber;
		copy.customNumber = customNumber;
		return copy;
	}
}
