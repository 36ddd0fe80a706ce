/*
 * Holds the seed for sound ids as one int. It is 0 until set, because the constructor only stores
 * the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The seed of the sound ids (record 2021).
 */
public class SoundCollAtom extends MAtom {

	public int refID;

	public SoundCollAtom(MHeader header) {
		super(header);
	}
}
