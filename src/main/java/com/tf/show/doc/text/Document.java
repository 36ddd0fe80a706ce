/*
 * Declares the contract for an editable text store: reading and editing text by character offset,
 * registering listeners, keyed properties, position markers and access to the root element.
 */
package com.tf.show.doc.text;

import com.tf.show.doc.text.event.DocumentListener;

/**
 * A text container with an element structure. Offsets count characters from 0.
 */
public interface Document {

	int getLength();

	void addDocumentListener(DocumentListener listener);

	void removeDocumentListener(DocumentListener listener);

	Object getProperty(Object key);

	void putProperty(Object key, Object value);

	void remove(int offs, int len) throws BadLocationException;

	void insertString(int offset, String str, AttributeSet a) throws BadLocationException;

	String getText(int offset, int length) throws BadLocationException;

	/**
	 * Returns nothing, so the requested text comes back through the caller-supplied Segment rather
	 * than a new String.
	 */
	void getText(int offset, int length, Segment txt) throws BadLocationException;

	Position getStartPosition();

	Position getEndPosition();

	Position createPosition(int offs) throws BadLocationException;

	Element getDefaultRootElement();
}
