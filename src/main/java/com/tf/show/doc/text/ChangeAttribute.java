/*
 * Immutable holder of a start offset, an end offset and an attribute set, set once in the
 * constructor and only read afterwards.
 */
package com.tf.show.doc.text;

/**
 * The attributes a range had before a change, kept with the change event.
 */
public class ChangeAttribute {

	private final int startOffset;

	private final int endOffset;

	/**
	 * Kept as given, so later changes to a mutable set show through.
	 */
	private final AttributeSet attributes;

	public ChangeAttribute(int startOffset, int endOffset, AttributeSet attributes) {
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.attributes = attributes;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public AttributeSet getAttributes() {
		return attributes;
	}
}
