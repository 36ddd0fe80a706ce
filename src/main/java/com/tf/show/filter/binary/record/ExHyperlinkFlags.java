/*
 * Keeps a hyperlink's flags in one long field. It starts at 0 until set, because the constructor
 * only stores the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The flags of a hyperlink (record 4120).
 */
public class ExHyperlinkFlags extends MAtom {

	public long flags;

	public ExHyperlinkFlags(MHeader header) {
		super(header);
	}
}
