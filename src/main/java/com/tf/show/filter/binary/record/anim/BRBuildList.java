/*
 * Wraps a slide's builds. It adds no getters, so its children are reached only through the
 * inherited container methods.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * The builds of a slide.
 */
public class BRBuildList extends BinaryContainer {

	public BRBuildList(BinaryRecordHeader header) {
		super(header);
	}
}
