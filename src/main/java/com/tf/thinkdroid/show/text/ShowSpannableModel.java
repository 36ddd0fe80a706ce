/*
 * Adapts the styled document to the character-sequence model used by the view's spannable and
 * editable factories. Reads map to getText, deletes to remove, and inserts to insertString with
 * the RootView's current input attributes. BadLocationException is rethrown as
 * IndexOutOfBoundsException so callers see ordinary index errors.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.text.TFSpannableModel;

public class ShowSpannableModel implements TFSpannableModel {

	private RootView mRootView;
	private DefaultStyledDocument mDocument;

	public ShowSpannableModel(RootView rootView, DefaultStyledDocument doc) {
		mRootView = rootView;
		mDocument = doc;
	}

	public char charAt(int i) {
		try {
			// A single character is fetched as a one-character string.
			return mDocument.getText(i, 1).charAt(0);
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage() + " : index(" + i + ")");
		}
	}

	public void delete(int start, int end) {

		try {
			// end is exclusive, so the removed length is end - start.
			mDocument.remove(start, end - start);
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
	}

	public DefaultStyledDocument getDocument() {
		return mDocument;
	}

	public RootView getRootView() {
		return mRootView;
	}

	public void insert(int where, CharSequence text, int start, int end) {
		try {
			// Each insert gets a new attribute set built from the RootView's input attributes.
			SimpleAttributeSet inputAttrs = new SimpleAttributeSet(mRootView.getInputAttributes());
			mDocument.insertString(where, text.subSequence(start, end).toString(), inputAttrs);
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
	}

	public int length() {
		// Reports one more than the document length, while toString returns getLength characters.
		return mDocument.getLength() + 1;
	}

	public CharSequence subSequence(int start, int end) {
		try {
			return mDocument.getText(start, end - start);
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		try {
			return mDocument.getText(0, mDocument.getLength());
		} catch (BadLocationException e) {
			throw new IndexOutOfBoundsException(e.getMessage());
		}
	}
}
