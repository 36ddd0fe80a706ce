/*
 * Marks the style runs apart from the other text property records, while keeping the same raw data
 * storage as its parent.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;

/**
 * The paragraph and character runs of a text (record 4001), kept raw.
 */
public class StyleTextPropAtom extends BaseTextPropAtom {

	public StyleTextPropAtom(MHeader header) {
		super(header);
	}

	/**
	 * Overridden so that a copy stays a StyleTextPropAtom. The inherited clone would build a plain
	 * BaseTextPropAtom and lose the subclass.
	 */
	@Override
	public Object clone() {
		StyleTextPropAtom atom = new StyleTextPropAtom((MHeader) getHeader().clone());
		atom.data = data != null ? data.clone() : null;
		return atom;
	}
}
