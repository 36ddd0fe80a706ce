package com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model;

public class DrawingMLCTBlip extends com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip {
	/**
	 * -1 means no blip index has been set.
	 */
	private int blipIndex = -1;

	/**
	 * Sets BlipIndex. Usually not set (-1 value).
	 * @param blipIndex the blipIndex to set
	 */
	public void setBlipIndex(int blipIndex) {
		this.blipIndex = blipIndex;
	}
	
	/**
	 * @return the blipIndex
	 */
	public int getBlipIndex() {
		return blipIndex;
	}
}
