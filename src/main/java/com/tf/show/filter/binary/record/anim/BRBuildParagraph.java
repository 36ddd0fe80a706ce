/*
 * Wraps a paragraph build. It adds no getters, so its children are reached only through the
 * inherited container methods.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A paragraph build.
 */
public class BRBuildParagraph extends BinaryContainer {

	public BRBuildParagraph(BinaryRecordHeader header) {
		super(header);
	}
}
