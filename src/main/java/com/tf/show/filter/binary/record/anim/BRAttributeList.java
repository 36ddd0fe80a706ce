/*
 * Wraps a list of property values. Unlike the single-child getters elsewhere, it returns every
 * BRAnimVariant child as a list.
 */
package com.tf.show.filter.binary.record.anim;

import java.util.List;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A list of property values.
 */
public class BRAttributeList extends BinaryContainer {

	public BRAttributeList(BinaryRecordHeader header) {
		super(header);
	}

	public List<BRAnimVariant> getAttributes() {
		return getChildren(BRAnimVariant.class);
	}
}
