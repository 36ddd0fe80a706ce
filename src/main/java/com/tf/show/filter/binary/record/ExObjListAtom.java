/*
 * Holds the seed for external object ids as one int. It is 0 until set, because the constructor
 * only stores the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The seed of the external object ids (record 1034).
 */
public class ExObjListAtom extends MAtom {

	public int ObjectID;

	public ExObjListAtom(MHeader header) {
		super(header);
	}
}
