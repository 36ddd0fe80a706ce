package com.tf.write.model.struct;

/**
 * This class represents the underline effect for later reference from text.
 * 
 */
public class Underline {

	/** underline type */
	private int				type	= 0;

	/** underline color */
	private AutoableColor	color	= AutoableColor.AUTO;

	/**
	 * return underline type
	 */
	public int getType() {
		return type;
	}

	/**
	 * set underline type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * set underline type by String
	 */
	public void setType(String type) {
		// Null and unknown names fall back to 0, the same code as "none".
		int value = 0;
		if (type != null) {
			// Codes follow this fixed table, not alphabetical order: "words" is 1 and "single" is
			// 2.
			if (type.equals("single")) {
				value = 2;
			} else if (type.equals("words")) {
				value = 1;
			} else if (type.equals("double")) {
				value = 3;
			} else if (type.equals("thick")) {
				value = 4;
			} else if (type.equals("dotted")) {
				value = 5;
			} else if (type.equals("dotted-heavy")) {
				value = 6;
			} else if (type.equals("dash")) {
				value = 7;
			} else if (type.equals("dashed-heavy")) {
				value = 8;
			} else if (type.equals("dash-long")) {
				value = 9;
			} else if (type.equals("dash-long-heavy")) {
				value = 10;
			} else if (type.equals("dot-dash")) {
				value = 11;
			} else if (type.equals("dash-dot-heavy")) {
				value = 12;
			} else if (type.equals("dot-dot-dash")) {
				value = 13;
			} else if (type.equals("dash-dot-dot-heavy")) {
				value = 14;
			} else if (type.equals("wave")) {
				value = 15;
			} else if (type.equals("wavy-heavy")) {
				value = 16;
			} else if (type.equals("wavy-double")) {
				value = 17;
			} else if (type.equals("none")) {
				value = 0;
			}
		}
		setType(value);
	}

	/**
	 * return the underline color
	 */
	public AutoableColor getColor() {
		return color;
	}

	/**
	 * set the underline color
	 * 
	 * @param color
	 */
	public void setColor(AutoableColor color) {
		this.color = color;
	}

	/**
	 * Set the underline color from string color value
	 * 
	 * @param colorStr
	 *            the color string
	 */
	public void setColor(String colorStr) {
		// Whatever AutoableColor.parse returns is stored as it is, including null.
		setColor(AutoableColor.parse(colorStr));
	}

	/**
	 * test two object if they have the same attribute or not
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (this == obj) {
			isEqual = true;
		} else if (getClass() != obj.getClass()) {
			isEqual = false;
		} else {
			Underline another = (Underline) obj;
			// Colors match when they are the same reference or equal by equals. Two null colors
			// match, but a null color never matches a non-null one.
			isEqual = (getType() == another.getType()) && (getColor() == another.getColor() || (getColor() != null ? getColor().equals(another.getColor()) : false));
		}

		return isEqual;
	}

	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("[Underline : ");
		s.append("type=").append(getType());
		s.append(", color=").append(getColor());
		s.append("]");
		return s.toString();
	}
}
