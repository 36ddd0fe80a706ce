/*
 * Keeps a text property record's bytes as raw data in the inherited field, and adds a copy method
 * that duplicates both the header and that data.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A text property atom whose runs stay in the raw data (one int per byte) for the text converters:
 * the master text properties (4002) and, through StyleTextPropAtom, the style runs (4001).
 */
public class BaseTextPropAtom extends MAtom {

	public BaseTextPropAtom(MHeader header) {
		super(header);
	}

	/**
	 * The copy gets its own cloned header and data, so changing it leaves this atom untouched. A
	 * null data stays null instead of failing.
	 */
	@Override
	public Object clone() {
		BaseTextPropAtom atom = new BaseTextPropAtom((MHeader) getHeader().clone());
		atom.data = data != null ? data.clone() : null;
		return atom;
	}
}
