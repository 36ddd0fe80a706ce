/*
 * Stores the text in one array as head, gap and tail: the chars before gapStart and from gapEnd on
 * are the content, so length is the array size minus the gap. Each edit first moves the gap to its
 * offset, then fills or widens the gap, then shifts the live marks.
 */
package com.tf.show.doc.text;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Content held in a character array with a gap at the last edit, so that typing at one place
 * moves no text. It starts with the one newline that ends every document. Positions move with the
 * text: an insert at an offset moves the positions at and after it, except those at 0; a removal
 * pulls the positions inside the range to its start.
 */
public class GapContent implements Content {

	private char[] array;

	private int gapStart;

	private int gapEnd;

	private final List<WeakReference<Mark>> marks = new ArrayList<WeakReference<Mark>>();

	public GapContent() {
		this(10);
	}

	public GapContent(int initialLength) {
		// At least two chars, so the initial newline fits and a gap remains.
		array = new char[Math.max(initialLength, 2)];
		array[0] = '\n';
		gapStart = 1;
		gapEnd = array.length;
	}

	public int length() {
		return array.length - (gapEnd - gapStart);
	}

	public UndoableEdit insertString(int where, String str) throws BadLocationException {
		if (where > length() || where < 0) {
			throw new BadLocationException("Invalid insert", length());
		}
		int n = str.length();
		moveGap(where);
		// Growth takes double the array size or the text plus 16 spare chars, whichever is more,
		// and the tail moves to the new end. Example: array 10 holding only the newline, insert 12
		// at 0: size max(20, 29) = 29.
		if (gapEnd - gapStart < n) {
			char[] a = new char[Math.max(array.length * 2, length() + n + 16)];
			int tail = array.length - gapEnd;
			System.arraycopy(array, 0, a, 0, gapStart);
			System.arraycopy(array, gapEnd, a, a.length - tail, tail);
			gapEnd = a.length - tail;
			array = a;
		}
		str.getChars(0, n, array, gapStart);
		gapStart += n;
		for (Iterator<WeakReference<Mark>> it = marks.iterator(); it.hasNext();) {
			Mark m = it.next().get();
			if (m == null) {
				it.remove();
			} else if (m.offset >= where && m.offset > 0) {
				m.offset += n;
			}
		}
		return new AbstractUndoableEdit();
	}

	public UndoableEdit remove(int where, int nitems) throws BadLocationException {
		// The range must end before the last char, so the final newline always stays; with length
		// 5, remove(4, 1) throws.
		if (where < 0 || where + nitems >= length()) {
			throw new BadLocationException("Invalid remove", length() + 1);
		}
		moveGap(where);
		gapEnd += nitems;
		for (Iterator<WeakReference<Mark>> it = marks.iterator(); it.hasNext();) {
			Mark m = it.next().get();
			if (m == null) {
				it.remove();
			} else if (m.offset >= where + nitems) {
				m.offset -= nitems;
			} else if (m.offset > where) {
				m.offset = where;
			}
		}
		return new AbstractUndoableEdit();
	}

	public String getString(int where, int len) throws BadLocationException {
		Segment s = new Segment();
		getChars(where, len, s);
		return new String(s.array, s.offset, s.count);
	}

	public void getChars(int where, int len, Segment txt) throws BadLocationException {
		if (where < 0 || len < 0 || where + len > length()) {
			throw new BadLocationException("Invalid location", length() + 1);
		}
		// Text wholly before or wholly after the gap comes back as a view of the live array, so
		// writing into the segment changes the content. Only text that spans the gap is copied.
		if (where + len <= gapStart) {
			txt.array = array;
			txt.offset = where;
		} else if (where >= gapStart) {
			txt.array = array;
			txt.offset = where + gapEnd - gapStart;
		} else {
			txt.array = new char[len];
			txt.offset = 0;
			int before = gapStart - where;
			System.arraycopy(array, where, txt.array, 0, before);
			System.arraycopy(array, gapEnd, txt.array, before, len - before);
		}
		txt.count = len;
	}

	public Position createPosition(int offset) throws BadLocationException {
		if (offset < 0 || offset > length()) {
			throw new BadLocationException("Invalid position", offset);
		}
		Mark m = new Mark(offset);
		// Held only weakly, so a position no caller keeps can be collected; its dead entry is
		// pruned on the next edit.
		marks.add(new WeakReference<Mark>(m));
		return m;
	}

	private void moveGap(int where) {
		// Moves the chars between where and the gap across it, so the gap starts at where and
		// keeps its size.
		if (where < gapStart) {
			int n = gapStart - where;
			System.arraycopy(array, where, array, gapEnd - n, n);
			gapStart = where;
			gapEnd -= n;
		} else if (where > gapStart) {
			int n = where - gapStart;
			System.arraycopy(array, gapEnd, array, gapStart, n);
			gapStart = where;
			gapEnd += n;
		}
	}

	private static final class Mark implements Position {

		int offset;

		Mark(int offset) {
			this.offset = offset;
		}

		public int getOffset() {
			return offset;
		}

		@Override
		public String toString() {
			return Integer.toString(offset);
		}
	}
}
