/*
 * Holds a custom show's slide ids. The array starts empty, not null, so it can be looped over
 * before anything fills it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The slide ids of a custom show (record 1042).
 */
public class NamedShowSlides extends MAtom {

	public Integer[] slideIDs = new Integer[0];

	public NamedShowSlides(MHeader header) {
		super(header);
	}
}
