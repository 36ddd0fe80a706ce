/*
 * Wraps the names of the animated attributes. Each name is a BRAnimVariant, and the getter returns
 * all such children rather than only the first.
 */
package com.tf.show.filter.binary.record.anim;

import java.util.List;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * The names of the animated attributes.
 */
public class BRBehaviorAttributeNameList extends BinaryContainer {

	public BRBehaviorAttributeNameList(BinaryRecordHeader header) {
		super(header);
	}

	public List<BRAnimVariant> getAttributeNames() {
		return getChildren(BRAnimVariant.class);
	}
}
