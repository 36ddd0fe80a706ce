/*
 * Stores text in a char array with a gap between g0 and g1, so an edit only moves the gap to the
 * edit point and then fills or widens it. Positions are Mark objects held weakly in a list; every
 * insert and remove shifts their offsets and drops the ones already collected. getChars shares the
 * array when a range lies on one side of the gap and copies only when it spans the gap.
 */
package com.tf.write.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.undo.UndoableEdit;

/**
 * The text of a story, kept in a gap buffer: inserts and removes near the last edit only move
 * the gap. Positions made from it follow the text as it changes.
 */
public class GapContent implements Content {

    private char[] array = new char[64];
    /**
     * Text is array[0, g0) followed by array[g1, array.length). At the start g0 is 0 and g1 is 63,
     * so only the break at index 63 is content and length() is 1.
     */
    private int g0 = 0;
    private int g1 = array.length - 1;
    /**
     * Weak references let unused Positions be collected; insert and remove prune the cleared
     * entries.
     */
    private final ArrayList<WeakReference<Mark>> marks = new ArrayList<WeakReference<Mark>>();

    /**
     * The content starts as the one implied break that ends every story; a story's length
     * leaves it out and text goes in before it.
     */
    public GapContent() {
        array[array.length - 1] = '\n';
    }

    private final class Mark implements Position {
        int offset;
        final Position.Bias bias;

        Mark(int offset, Position.Bias bias) {
            this.offset = offset;
            this.bias = bias;
        }

        public int getOffset() {
            return offset;
        }
    }

    public int length() {
        return array.length - (g1 - g0);
    }

    public Position createPosition(int offset) throws BadLocationException {
        return createPosition(offset, Position.Bias.Forward);
    }

    public Position createPosition(int offset, Position.Bias bias) throws BadLocationException {
        // An offset equal to length() is allowed, so a position can sit after the last character.
        if (offset < 0 || offset > length()) {
            throw new BadLocationException("Invalid position", offset);
        }
        Mark m = new Mark(offset, bias);
        synchronized (marks) {
            marks.add(new WeakReference<Mark>(m));
        }
        return m;
    }

    public UndoableEdit insertString(int where, String str) throws BadLocationException {
        if (where < 0 || where > length()) {
            throw new BadLocationException("Invalid insert", where);
        }
        int n = str.length();
        if (n == 0) {
            return emptyUndoableEdit;
        }
        moveGap(where);
        // Growth keeps the text after the gap at the end of the new array. Example: with 64 slots
        // and length 1, inserting 100 chars at 0 makes max(128, 165) = 165 slots, with the break
        // at 164 and g1 at 164.
        if (g1 - g0 < n) {
            int tail = array.length - g1;
            char[] bigger = new char[Math.max(array.length * 2, length() + n + 64)];
            System.arraycopy(array, 0, bigger, 0, g0);
            System.arraycopy(array, g1, bigger, bigger.length - tail, tail);
            g1 = bigger.length - tail;
            array = bigger;
        }
        str.getChars(0, n, array, g0);
        g0 += n;
        synchronized (marks) {
            for (Iterator<WeakReference<Mark>> it = marks.iterator(); it.hasNext();) {
                Mark m = it.next().get();
                if (m == null) {
                    it.remove();
                    continue;
                }
                // The start of the content never moves; elsewhere a Forward mark at the insertion
                // point follows the text that was at it.
                if (m.offset > where || (m.offset == where && where != 0 && m.bias == Position.Bias.Forward)) {
                    m.offset += n;
                }
            }
        }
        return emptyUndoableEdit;
    }

    public UndoableEdit remove(int where, int nitems) throws BadLocationException {
        if (where < 0 || nitems < 0 || where + nitems > length()) {
            throw new BadLocationException("Invalid remove", where + nitems);
        }
        moveGap(where);
        // After moveGap the removed chars sit right after the gap, so widening g1 drops them
        // without copying.
        g1 += nitems;
        synchronized (marks) {
            for (Iterator<WeakReference<Mark>> it = marks.iterator(); it.hasNext();) {
                Mark m = it.next().get();
                if (m == null) {
                    it.remove();
                    continue;
                }
                // Marks inside the removed range collapse to where. Example, remove(2, 3): a mark
                // at 4 goes to 2 and one at 6 goes to 3.
                if (m.offset > where + nitems) {
                    m.offset -= nitems;
                } else if (m.offset > where) {
                    m.offset = where;
                }
            }
        }
        return emptyUndoableEdit;
    }

    public String getString(int where, int len) throws BadLocationException {
        Segment s = new Segment();
        getChars(where, len, s);
        return new String(s.array, s.offset, s.count);
    }

    public void getChars(int where, int len, Segment txt) throws BadLocationException {
        if (where < 0 || len < 0 || where + len > length()) {
            throw new BadLocationException("Invalid location", where + len);
        }
        // Example with g0 at 4 and g1 at 10: where 6, len 2 reads the array from 12, while where
        // 2, len 4 straddles the gap and copies. In the shared cases the caller sees the live
        // buffer, which later edits can change.
        if (where + len <= g0) {
            txt.array = array;
            txt.offset = where;
        } else if (where >= g0) {
            txt.array = array;
            txt.offset = g1 + where - g0;
        } else {
            // The range straddles the gap: hand out a copy.
            char[] copy = new char[len];
            System.arraycopy(array, where, copy, 0, g0 - where);
            System.arraycopy(array, g1, copy, g0 - where, len - (g0 - where));
            txt.array = copy;
            txt.offset = 0;
        }
        txt.count = len;
    }

    private void moveGap(int where) {
        if (where < g0) {
            // Example: with g0 at 5 and g1 at 20, where 2 copies array[2, 5) to [17, 20), giving
            // g0 2 and g1 17. Moving right pulls chars from after the gap the same way.
            int n = g0 - where;
            System.arraycopy(array, where, array, g1 - n, n);
            g0 = where;
            g1 -= n;
        } else if (where > g0) {
            int n = where - g0;
            System.arraycopy(array, g1, array, g0, n);
            g0 = where;
            g1 += n;
        }
    }
}
