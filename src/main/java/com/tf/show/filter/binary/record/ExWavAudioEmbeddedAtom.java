/*
 * Holds an embedded wave sound's id and length as boxed Integers. Both are therefore null until
 * set, not 0, so readers must allow for null.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The sound and length of an embedded wave sound (record 4115).
 */
public class ExWavAudioEmbeddedAtom extends MAtom {

	public Integer soundID;

	public Integer soundLength;

	public ExWavAudioEmbeddedAtom(MHeader header) {
		super(header);
	}
}
