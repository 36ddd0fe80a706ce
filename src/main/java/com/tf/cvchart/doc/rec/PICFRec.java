/*
 * Holds how a picture fills a chart element: its type, a scale value and four flags for where it
 * is attached. The fields have no checks, so any value set is kept as given, and clone copies all
 * six into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * How a picture fills a chart element (PICF): stretched, stacked or stacked and
 * scaled, and where it is attached on 3D charts.
 */
public class PICFRec extends Node {
	/**
	 * Starts at 1, not 0, so a new record and its clone report type 1 until setPictureType changes
	 * it.
	 */
	private short pictureType = 1;
	/**
	 * Stays 0.0 until set; nothing here ties it to pictureType, so it is kept whatever the type
	 * is.
	 */
	private double scaleValue;
	private boolean noPicAttached;
	private boolean picTopBottomAttached;
	private boolean picBackFrontAttached;
	private boolean picSideAttached;

	public PICFRec() {
	}

	public final short getPictureType() {
		return pictureType;
	}

	public final void setPictureType(short pictureType) {
		this.pictureType = pictureType;
	}

	public final double getScaleValue() {
		return scaleValue;
	}

	public final void setScaleValue(double scaleValue) {
		this.scaleValue = scaleValue;
	}

	public final boolean isNoPicAttached() {
		return noPicAttached;
	}

	public final void setNoPicAttached(boolean noPicAttached) {
		this.noPicAttached = noPicAttached;
	}

	public final boolean isPicTopBottomAttached() {
		return picTopBottomAttached;
	}

	public final void setPicTopBottomAttached(boolean picTopBottomAttached) {
		this.picTopBottomAttached = picTopBottomAttached;
	}

	public final boolean isPicBackFrontAttached() {
		return picBackFrontAttached;
	}

	public final void setPicBackFrontAttached(boolean picBackFrontAttached) {
		this.picBackFrontAttached = picBackFrontAttached;
	}

	public final boolean isPicSideAttached() {
		return picSideAttached;
	}

	public final void setPicSideAttached(boolean picSideAttached) {
		this.picSideAttached = picSideAttached;
	}

	/**
	 * Copies every field one by one; a field added later must also be copied here, or clones will
	 * hold its default.
	 */
	public Object clone() {
		PICFRec copy = new PICFRec();
		copy.pictureType = pictureType;
		copy.scaleValue = scaleValue;
		copy.noPicAttached = noPicAttached;
		copy.picTopBottomAttached = picTopBottomAttached;
		copy.picBackFrontAttached = picBackFrontAttached;
		copy.picSideAttached = picSideAttached;
		return copy;
	}
}
