package com.tf.write.model;

import javax.swing.undo.UndoableEdit;

/**
 * The content of a document.  This can be thought of as a linear
 * sequence of characters.  Content implementations must provide the
 * following capabilities:
 * <ol>
 * <li>
 * Insert strings into the content.
 * <li>
 * Provide access to the unicode characters stored in the
 * content (through <code>getChars</code> and <code>getString</code>).
 * <li>
 * Answer questions about Positions.  Position objects can be
 * requested representing a location in the content that
 * can be visited later to find out where it is located.
 * </ol>
 *
 */
public interface Content {

    /**
     * The value returned when there was no previous mutation; always <code>null</code>.
     *
     */
    public static final UndoableEdit emptyUndoableEdit = null;
    
    /**
     * Creates a position within the content that will
     * track change as the content is mutated.
     *
     * @param offset the offset in the content >= 0
     * @return a Position object
     * @exception BadLocationException for an invalid offset
     */
    Position createPosition(int offset) throws BadLocationException;

    /**
     * Creates a position within the content that will
     * track change as the content is mutated.
     *
     * @param offset the offset in the content >= 0
     * @param bias field of Position.Bias
     * @return a Position object
     * @exception BadLocationException for an invalid offset
     */
    Position createPosition(int offset, Position.Bias bias) throws BadLocationException;

    /**
     * Fills the given Segment with the character data stored in the
     * content.  The Segment is a shared representation of
     * the content that is mutable, so the contents of the returned
     * Segment should never be modified.
     *
     * @param where the starting offset >= 0
     * @param len the number of characters >= 0
     * @param txt the target location to return the data
     * @exception BadLocationException for an invalid starting location 
     *  or length 
     */
    void getChars(int where, int len, Segment txt) throws BadLocationException;

    /**
     * Retrieves a string of the desired length at the desired offset.
     *
     * @param where the starting offset >= 0
     * @param len the number of characters >= 0
     * @return the string
     * @exception BadLocationException for an invalid starting location 
     *  or length
     */
    String getString(int where, int len) throws BadLocationException;

    /**
     * Returns the length of the content.
     *
     * @return the length
     */
    int length();

    /**
     * Inserts a string into the content.
     *
     * @param where the starting position >= 0
     * @param str the non-null string to insert
     * @return an UndoableEdit object for undoing
     * @exception BadLocationException for an invalid insert location
     */
    UndoableEdit insertString(int where, String str) throws BadLocationException;

    /**
     * Removes part of the content.
     *
     * @param where the starting position >= 0
     * @param nitems the number of characters to remove >= 0
     * @return an UndoableEdit object for undoing
     * @exception BadLocationException for an invalid remove location
     */
    UndoableEdit remove(int where, int nitems) throws BadLocationException;
}
