package com.tf.common.renderer;

/**
 * 
 * The Underline class.
 * 
 */
public class Underline {

	private int mType; 
	private int mColor;

	/**
	 * There are no setters and no equals override, so Attr compares underlines by identity.
	 */
	public Underline(int type, int color) {
		mType = type;
		mColor = color;
	}

	/**
	 * 
	 * The getType method.
	 * 
	 * @return The type.
	 */
	public int getType() {
		return mType;
	}
	
	/**
	 * 
	 * The getColor method.
	 * 
	 * @return The color.
	 */
	public int getColor() {
		return mColor;
	}
}
