/*
 * Models a set of page columns as an ordered list of Col entries plus four optional attributes,
 * where null means the attribute was never set. clone builds an independent copy by copying each
 * set attribute and cloning every Col. equals compares the four attributes and the two lists
 * element by element.
 */
package com.tf.write.model.struct;

import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

/**
 * Cols structure
 */
public class Cols implements Cloneable {

	/**
	 * getElements returns this vector itself, so callers that add to it change this object.
	 */
	private Vector<Col> cols = new Vector<Col>();
	/* optional */
	private Integer num;
	private Boolean equalWidth;
	private Boolean sep;
	private Integer space;

	public Cols() {
	}

	public void addCol(Col col) {
		cols.addElement(col);
	}

	@Override
	public Object clone() {
		Cols c = new Cols();

		if (getEqualWidth() != null) {
			c.setEqualWidth(getEqualWidth());
		}

		if (getNum() != null) {
			c.setNum(getNum());
		}

		if (getSep() != null) {
			c.setSep(getSep());
		}

		if (getSpace() != null) {
			c.setSpace(getSpace());
		}

		// Each Col is cloned, so edits to the copy's columns do not reach this object.
		Enumeration<Col> enum1 = cols.elements();
		while (enum1.hasMoreElements()) {
			Col col = enum1.nextElement();
			c.addCol((Col) col.clone());
		}

		return c;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (this.getClass() == other.getClass()) {
			Cols that = (Cols) other;

			return getEqualWidth() == that.getEqualWidth() && Objects.equals(getNum(), that.getNum())
					&& getSep() == that.getSep() && Objects.equals(getSpace(), that.getSpace())
					&& getElements().equals(that.getElements())
					? true
					: false;
		}
		return false;
	}

	public Vector<Col> getElements() {
		return cols;
	}

	public Boolean getEqualWidth() {
		return equalWidth;
	}

	public Integer getNum() {
		return num;
	}

	public Boolean getSep() {
		return sep;
	}

	public Integer getSpace() {
		return space;
	}

	/**
	 * Setters take primitives, so once an attribute is set it cannot be cleared back to null.
	 */
	public void setEqualWidth(boolean ew) {
		equalWidth = ew;
	}

	public void setNum(int n) {
		num = n;
	}

	public void setSep(boolean s) {
		sep = s;
	}

	public void setSpace(int s) {
		space = s;
	}

	public String toString() {
		return "[cols equalWidth : " + getEqualWidth()
				+ " , Num : " + getNum()
				+ " , Sep : " + getSep()
				+ " , Space : " + getSpace()
				+ "|" + getElements().toString();
	}
}
