/*
 * Groups what every behaviour shares, and is what each behaviour's getBehaviorData returns. Its
 * four getters each give the first child of one class.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * What a behaviour shares: attributes, target, attribute names and properties.
 */
public class BRCommonBehaviorData extends BinaryContainer {

	public BRCommonBehaviorData(BinaryRecordHeader header) {
		super(header);
	}

	public BRCommonBehaviorDataAttributes getAttributes() {
		return getFirstChild(BRCommonBehaviorDataAttributes.class);
	}

	public BRTimeTargetElement getTargetElement() {
		return getFirstChild(BRTimeTargetElement.class);
	}

	/**
	 * Names and values sit in two separate list containers, each a run of variants, and this
	 * getter and the next return those containers.
	 */
	public BRBehaviorAttributeNameList getAttributeNameList() {
		return getFirstChild(BRBehaviorAttributeNameList.class);
	}

	public BRAttributeList getAttributeList() {
		return getFirstChild(BRAttributeList.class);
	}
}
