package com.tf.write.model;

import java.text.CharacterIterator;

/**
 * A window on a character array: <code>count</code> characters of <code>array</code> from
 * <code>offset</code>. Content fills it without copying, so it must not be modified.
 */
public class Segment implements CharSequence, CharacterIterator {

    public char[] array;
    public int offset;
    public int count;

    private int pos;

    public Segment() {
        this(null, 0, 0);
    }

    public Segment(char[] array, int offset, int count) {
        this.array = array;
        this.offset = offset;
        this.count = count;
    }

    public String toString() {
        return array == null ? "" : new String(array, offset, count);
    }

    public char first() {
        pos = offset;
        return count != 0 ? array[pos] : DONE;
    }

    public char last() {
        pos = offset + count;
        if (count != 0) {
            pos -= 1;
            return array[pos];
        }
        return DONE;
    }

    public char current() {
        return (count != 0 && pos < offset + count) ? array[pos] : DONE;
    }

    public char next() {
        pos += 1;
        int end = offset + count;
        if (pos >= end) {
            pos = end;
            return DONE;
        }
        return current();
    }

    public char previous() {
        if (pos == offset) {
            return DONE;
        }
        pos -= 1;
        return current();
    }

    public char setIndex(int position) {
        if (position < offset || position > offset + count) {
            throw new IllegalArgumentException("bad position: " + position);
        }
        pos = position;
        return (pos != offset + count && count != 0) ? array[pos] : DONE;
    }

    public int getBeginIndex() {
        return offset;
    }

    public int getEndIndex() {
        return offset + count;
    }

    public int getIndex() {
        return pos;
    }

    public char charAt(int index) {
        if (index < 0 || index >= count) {
            throw new StringIndexOutOfBoundsException(index);
        }
        return array[offset + index];
    }

    public int length() {
        return count;
    }

    public CharSequence subSequence(int start, int end) {
        if (start < 0 || end > count || start > end) {
            throw new StringIndexOutOfBoundsException(start);
        }
        return new Segment(array, offset + start, end - start);
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
