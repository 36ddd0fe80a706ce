/*
 * Base of the records that give a shape's rectangle. setAnchor keeps the raw body and decodes four
 * little-endian coordinates when the body is 16 or 8 bytes long, and the getters return them. The
 * subclasses add only a clone that builds a new header and calls copyTo, so any field added here
 * must also be copied in copyTo.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A record that places a shape: the group, child and client anchors. m_anchor holds the record
 * body as it was read; its meaning depends on the record and, for client anchors, the host.
 */
public abstract class MsofbtAnchor extends MAtom {
    /**
     * The same array that was passed to setAnchor, not a copy; copyTo is the only place it is
     * duplicated.
     */
    public byte[] m_anchor;

    /** The rectangle: left, top, right, bottom. */
    public int x1;

    public int y1;

    public int x2;

    public int y2;

    /** Set by a writer that keeps the anchor of a master's shape as it was read. */
    public boolean masterShape;

    public MsofbtAnchor(MHeader h) {
        super(h);
    }

    /**
     * Keeps the record body and reads the rectangle from it: four 32-bit values (left, top,
     * right, bottom) in a 16-byte body, four 16-bit values (top, left, right, bottom) in an 8-byte
     * one. Other bodies are the host's (e.g. Excel's cell anchor) and leave the rectangle 0.
     */
    public void setAnchor(byte[] data) {
        m_anchor = data;
        // Any other length skips both branches, so the coordinates keep their previous values,
        // which are 0 on a new record.
        if (data.length == 16) {
            x1 = readInt(data, 0, 4);
            y1 = readInt(data, 4, 4);
            x2 = readInt(data, 8, 4);
            y2 = readInt(data, 12, 4);
        } else if (data.length == 8) {
            y1 = readInt(data, 0, 2);
            x1 = readInt(data, 2, 2);
            x2 = readInt(data, 4, 2);
            y2 = readInt(data, 6, 2);
        }
    }

    /**
     * Reads length bytes little-endian: the loop starts at the last byte, so that byte ends up
     * most significant. Two-byte values are sign-extended through short, so the bytes FF FF give
     * -1, not 65535.
     */
    private static int readInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return length == 2 ? (short) value : value;
    }

    public long getLength() {
        return getRecordLength();
    }

    public int getLeft() {
        return x1;
    }

    public int getTop() {
        return y1;
    }

    public int getRight() {
        return x2;
    }

    public int getBottom() {
        return y2;
    }

    protected void copyTo(MsofbtAnchor copy) {
        copy.m_anchor = m_anchor == null ? null : m_anchor.clone();
        copy.x1 = x1;
        copy.y1 = y1;
        copy.x2 = x2;
        copy.y2 = y2;
        copy.masterShape = masterShape;
    }
}
