/*
 * Builds an MAtom from a record header, passing the header to the superclass unchanged.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * @exclude
 */
public final class ExBulletInfoAtom extends MAtom {

	public ExBulletInfoAtom(MHeader header) {

		super(header);

	}
}
