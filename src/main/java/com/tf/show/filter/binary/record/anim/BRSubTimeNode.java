/*
 * A sub-time-node container whose getters return its first node-data and attribute-list children
 * and all of its timing-attribute and BRTimeNode children; it has BRTimeNode's first four getters
 * but no sequence or condition access.
 */
package com.tf.show.filter.binary.record.anim;

import java.util.List;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A sub time node.
 */
public class BRSubTimeNode extends BinaryContainer {

	public BRSubTimeNode(BinaryRecordHeader header) {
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

	public List<BRTimeNode> getChildNodes() {
		return getChildren(BRTimeNode.class);
	}
}
