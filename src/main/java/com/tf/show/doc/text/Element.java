/*
 * Declares the read side of a tree node: its document, parent, name, attributes, offset range and
 * its children by index.
 */
package com.tf.show.doc.text;

/**
 * A node of the document structure: section, paragraph or run.
 */
public interface Element {

	Document getDocument();

	Element getParentElement();

	String getName();

	AttributeSet getAttributes();

	int getStartOffset();

	int getEndOffset();

	/**
	 * Returns the index of the child nearest to the offset.
	 */
	int getElementIndex(int offset);

	int getElementCount();

	Element getElement(int index);

	boolean isLeaf();
}
