/*
 * A container of an animation's time and value records with no getters beyond those
 * BinaryContainer gives.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * Times and values of an animation.
 */
public class BRTimeAnimateValueList extends BinaryContainer {

	public BRTimeAnimateValueList(BinaryRecordHeader header) {
		super(header);
	}
}
