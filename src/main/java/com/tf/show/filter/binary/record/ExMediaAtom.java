/*
 * Holds a media object's id and flags. The id is a boxed Long, so it is null until set, while the
 * two ints start at 0.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The id and flags of a sound or movie object (record 4100).
 */
public class ExMediaAtom extends MAtom {

	public Long exObjId;

	public int flags;

	public int unknown;

	public ExMediaAtom(MHeader header) {
		super(header);
	}
}
