/*
 * An atom describing what fires a time condition: signed trigger-object type, event and
 * trigger-node fields plus a delay held as a BinaryField.Time; BRTimeCondition.getAttributes reads
 * it from its container.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A time condition: trigger object, event, node id and delay.
 */
public class BRTimeConditionAttributes extends BinaryAtom {

	@Member(1)
	public BinaryField.SInt type;

	@Member(2)
	public BinaryField.SInt event;

	@Member(3)
	public BinaryField.SInt triggerNode;

	@Member(4)
	public BinaryField.Time delay;

	public BRTimeConditionAttributes(BinaryRecordHeader header) {
		super(header);
	}
}
