/*
 * A four-slot border set with offset, display and z-order codes, whose toString prints each slot's
 * style, or null for an empty slot.
 */
package com.tf.write.model.struct;

public class PageBorder extends Borders {

	public final int PAGEBORDER_COUNT = 4;

	private int _offsetFrom = 0;

	private int _display = 0;

	private int _zorder = 0;

	public PageBorder() {
		super();
	}

	public void setDisplay(int m) {
		this._display = m;
	}

	@Override
	protected Border[] initBorders() {
		return new Border[PAGEBORDER_COUNT];
	}

	public void setOffSetFrom(int m) {
		this._offsetFrom = m;
	}

	public void setZOrder(int m) {
		this._zorder = m;
	}

	@Override
	public String toString() {
		String s = "";
		for (int i = 0; i < PAGEBORDER_COUNT; i++) {
			s += "b" + i + ":"
				+ (getBorders()[i] == null ? "null" : getBorders()[i]._style) + ",";
		}
		return s + "from:" + this._offsetFrom + ",display:" + this._display + ",zorder:" + this._zorder;
	}
}
