/*
 * Every concrete time node must supply its common timing data through getTimeNodeData.
 */
package com.tf.show.doc.anim;

/**
 * A node of the timing tree: a container, an animation or a media node.
 */
public abstract class ShowTimeNode extends DocElement {

	public ShowTimeNode(String name) {
		super(name);
	}

	public abstract CTTLCommonTimeNodeData getTimeNodeData();
}
