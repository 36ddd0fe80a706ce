/*
 * Declares insert and remove hooks for a document filter, with an empty FilterBypass type; both
 * base methods throw InternalError on every call, so only a subclass that overrides them does any
 * work.
 */
package com.tf.show.text;

import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;

public class DocumentFilter {
	
	abstract public static class FilterBypass {

	}
	
	public void insertString(FilterBypass fb, int offset,
								    String string,
								    AttributeSet attr)	throws BadLocationException {
		
		throw new InternalError("Badly shrinked");
		
	}	
	
	public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
		throw new InternalError("Badly shrinked");
	}
}
