/*
 * Holds a slide's speaker notes in a styled text document. A localized "click to add notes" string
 * stands in as a placeholder when the notes are empty. setText stores that placeholder for null or
 * empty input, and getText and getTextForExport hide it again, returning "" and null respectively.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

public class Notes {

	int _slideId;

	private int clusterNumber = -1;

	private DefaultStyledDocument noteDocument;
	private String initString;

	public Notes() {
		this.noteDocument = new DefaultStyledDocument();
	    this.initString = ShowModelResourceManager.getString("IDS_ETC_NOTEPANE_CLICKTONOTE");
	}

	public String getTextForExport() {
	    // An empty document and one holding only the placeholder both export as null.
	    if(noteDocument.getLength() == 0) {
	        return null;
	    }

	    String srcStr = null;
        try {
            srcStr = noteDocument.getText(0, noteDocument.getLength());
        } catch (BadLocationException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            srcStr = null;
        }

	    if(srcStr.equals(initString)) {
	        return null;
	    }
        return srcStr;
    }

	public String getText() {
		String result = "";
		try {
			result = noteDocument.getText(0, noteDocument.getLength());
		} catch (BadLocationException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		// Text equal to the placeholder reads as "", whether setText stored it or it was entered
		// directly.
		if(result.equals(initString)) {
			return "";
		} else {
			return result;
		}
	}

	public void setText(final String ntStr) {
		String str;
		if(ntStr != null && !ntStr.equals("")) {
			str = ntStr;
		} else {
			str = this.initString;
		}
		try {
			// Replaces the whole content: it clears everything first and then inserts at offset 0
			// with no attributes.
			noteDocument.remove(0, noteDocument.getLength());
			noteDocument.insertString(0, str, null);
		} catch (BadLocationException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	public int getId() { return _slideId; }
	public void setId(final int nId) { _slideId = nId; }

	/**
	 * Copies through getText, so a placeholder comes back as "" and setText puts the copy's own
	 * placeholder back in.
	 */
	public Notes copy() {
		final Notes other = new Notes();
		other.setId(this.getId());
		other.setText(this.getText());
		return other;
	}
}
