/*
 * Targets part of a shape's text through two CTIndexRange children, one under charRg for
 * characters and one under pRg for paragraphs.
 */
package com.tf.show.doc.anim;

/**
 * A range of characters or paragraphs of a shape's text.
 */
public class CTTLTextTargetElement extends DocElement {

	@Information("com.tf.show.doc.anim.CTIndexRange")
	private static final String CHAR_RG = "charRg";

	@Information("com.tf.show.doc.anim.CTIndexRange")
	private static final String P_RG = "pRg";

	public CTTLTextTargetElement(String name) {
		super(name);
	}

	public CTIndexRange getCharacterRange() {
		return (CTIndexRange) getChildNode(CHAR_RG);
	}

	public void setCharacterRange(CTIndexRange value) {
		setChildNode(CHAR_RG, value);
	}

	/**
	 * Reads the pRg key; the getter name adds the word Text.
	 */
	public CTIndexRange getParagraphTextRange() {
		return (CTIndexRange) getChildNode(P_RG);
	}

	public void setParagraphTextRange(CTIndexRange value) {
		setChildNode(P_RG, value);
	}
}
