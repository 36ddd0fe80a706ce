/*
 * Declares the text storage a document edits: its length, inserts and removals that return an
 * undoable edit, reads into a String or Segment, and moving positions.
 */
package com.tf.show.doc.text;

import javax.swing.undo.UndoableEdit;

/**
 * The character storage of a document.
 */
public interface Content {

	Position createPosition(int offset) throws BadLocationException;

	int length();

	UndoableEdit insertString(int where, String str) throws BadLocationException;

	UndoableEdit remove(int where, int nitems) throws BadLocationException;

	String getString(int where, int len) throws BadLocationException;

	void getChars(int where, int len, Segment txt) throws BadLocationException;
}
