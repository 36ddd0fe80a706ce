/*
 * A time-node container whose getters look up children by record class: the first node-data,
 * attribute-list and sequence-attribute records, and the full lists of timing modifiers,
 * conditions and nested time nodes.
 */
package com.tf.show.filter.binary.record.anim;

import java.util.List;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A time node with its data, conditions, behaviours and child nodes.
 */
public class BRTimeNode extends BinaryContainer {

	public BRTimeNode(BinaryRecordHeader header) {
		super(header);
	}

	public BRCommonTimeNodeData getNodeData() {
		return getFirstChild(BRCommonTimeNodeData.class);
	}

	public BRAttributeList getAttributes() {
		return getFirstChild(BRAttributeList.class);
	}

	public List<BRTimingAttributes> getTimingAttributes() {
		return getChildren(BRTimingAttributes.class);
	}

	/**
	 * Nested nodes are BRTimeNode again, so the whole node tree is walked by calling getChildNodes
	 * on each result in turn.
	 */
	public List<BRTimeNode> getChildNodes() {
		return getChildren(BRTimeNode.class);
	}

	public BRSequenceAttributes getSequenceAttributes() {
		return getFirstChild(BRSequenceAttributes.class);
	}

	public List<BRTimeCondition> getConditions() {
		return getChildren(BRTimeCondition.class);
	}
}
