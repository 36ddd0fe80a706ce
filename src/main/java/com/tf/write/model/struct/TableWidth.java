package com.tf.write.model.struct;

/**
 * Table width
 */
public class TableWidth {

	public static final String[] TYPE_STR = new String[] { "nil", "pct", "dxa", "auto" };

	/**
	 * Width
	 */
	public int _value;

	/**
	 * 셀위드 값의 타입, index into TYPE_STR (0-nil, 1-pct, 2-dxa, 3-auto). Check the
	 * types too before you compare values.
	 */
	public int _type;

	/**
	 * Defaults to width 0 of type 3 (auto).
	 */
	public TableWidth() {
		this(0, 3);
	}

	/**
	 * A bare value is taken as type 2 (dxa), so new TableWidth(500) equals new TableWidth(500, 2).
	 */
	public TableWidth(int value) {
		this(value, 2);
	}

	public TableWidth(int value, int type) {
		this._value = value;
		this._type = type;
	}

	/**
	 * Equal only when both value and type match; 50 pct and 50 dxa differ.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (this.getClass() == other.getClass()) {
			TableWidth that = (TableWidth) other;
			if (that == null)
				return false;
			if (that._value != _value)
				return false;
			return that._type == _type;
		}
		return false;
	}

	public int getValue() {
		return this._value;
	}

	public void set_type(int type) {
		this._type = type;
	}

	public void set_value(int value) {
		this._value = value;
	}

	public String toString() {
		return "{w = " + this._value + ", type = " + this._type + "}";
	}
}
