/*
 * Reads little-endian integers, floats, booleans and metafile geometry values (rectangles, points,
 * sizes, colors) from a buffered stream, building each value byte by byte through read(). An
 * optional byte budget set by setLimit makes every read() count down and throw
 * InvalidMetaFileException once it is used up. skipRemains then discards whatever the budget left
 * unread and turns the limit off. The multi-byte readers throw EOFException when any byte is
 * missing.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPoint;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.data.MFRectF;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class LittleEndianInputStream extends BufferedInputStream {

    /**
     * Bytes still allowed under the current limit; it only matters while hasLimit is true.
     */
    private int remains ;
    private boolean hasLimit = false;

    public LittleEndianInputStream(InputStream in) {
        super(in);
    }

    /**
     * Each single-byte read, including those made by the multi-byte readers, first decrements
     * remains, so with a limit of 2 the third call throws. The count also drops when the
     * underlying stream is at end and returns -1.
     */
    public final int read() throws IOException {
        if(hasLimit) {
            remains--;
            if(remains < 0) {
                throw new InvalidMetaFileException("Limit exceed!");
            } else {
                return super.read();
            }
        } else {
            return super.read();
        }
    }

    /**
     * A negative argument removes the limit; zero or more sets a fresh budget that replaces any
     * earlier one.
     */
    public final void setLimit(int i) {
        if(i < 0) {
            hasLimit = false;
        } else {
            hasLimit = true;
            remains = i;
        }
    }

    /**
     * skip() does not pass through read(), so remains is reduced here by hand; the loop stops
     * early if skip returns 0. The limit is cleared either way.
     */
    public final void skipRemains() throws IOException {
        if(hasLimit && (remains != 0)) {
            while(remains != 0) {
                int skip = (int)skip(remains);
                if(skip == 0) {
                    break;
                }
                remains -= skip;
            }
        }
        hasLimit = false;
    }


    public final byte readByte()  throws IOException {
        int check = read();
        if (check < 0) {
            throw new EOFException();
        }
        return (byte)check;
    }
    public final int readUnsignedByte() throws IOException {
        int check = read();
        if (check < 0) {
            throw new EOFException();
        }
        return check;
    }

    /**
     * The length is checked against the remaining budget before the array is allocated, so an
     * oversized count fails without allocating it.
     */
    public final byte[] readByte(int length) throws IOException {
        if(length < 0) {
            throw new InvalidMetaFileException("Invalid length: " + length);
        }
        if(hasLimit && length > remains) {
            throw new InvalidMetaFileException("Limit exceed!");
        }
        byte[] tmp = new byte[length];
        for(int i=0; i<tmp.length; i++) {
            tmp[i] = readByte();
        }
        return tmp;
    }
    public final boolean readBoolean() throws IOException {
        return readByte()!=0?true:false;
    }

    public final short readWORD() throws IOException {
        return read16Bits();
    }

    /**
     * Low byte comes first, so bytes 0x34, 0x12 give 0x1234; an OR below zero means at least one
     * read returned -1.
     */
    private final short read16Bits() throws IOException {
        int i1 = read();
        int i2 = read();
        if ((i1 | i2) < 0){
            throw new EOFException();
        }
        return (short)((i1 << 0) + (i2 << 8));
    }

    public final int readInt ()  throws IOException {
        return read32Bits();
    }


    public final int readDWORD() throws IOException {
        return read32Bits();
    }

    private final int read32Bits() throws IOException {
        int i1 = read();
        int i2 = read();
        int i3 = read();
        int i4 = read();
        if ((i1 | i2 | i3 | i4) < 0) {
            throw new EOFException();
        }
        return ((i1 << 0) + (i2 << 8) + (i3 << 16) + (i4 << 24));
    }

    /**
     * The mask keeps the result non-negative, so bytes FF FF FF FF give 4294967295 instead of -1.
     */
    public final long readUnsignedInt() throws IOException {
        int i1 = read();
        int i2 = read();
        int i3 = read();
        int i4 = read();
        if ((i1 | i2 | i3 | i4) < 0) {
            throw new EOFException();
        }
        return (((i1 << 0) + (i2 << 8) + (i3 << 16) + (i4 << 24)) & 0xFFFFFFFFL);
    }

    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public final MFRect readRectL() throws IOException {
        int left = readDWORD();
        int top = readDWORD();
        int right = readDWORD();
        int bottom = readDWORD();
        return new MFRect(left, top, right, bottom);
    }

    /**
     * The four coordinates are read as 32-bit integers, not floating-point values, and are widened
     * when passed to MFRectF.
     */
    public final MFRectF readRect2DDoubleL() throws IOException {
        int left = readDWORD();
        int top = readDWORD();
        int right = readDWORD();
        int bottom = readDWORD();
        return new MFRectF(left, top, right, bottom);
    }
    public final MFPoint readPointL() throws IOException {
        int x = readDWORD();
        int y = readDWORD();
        return new MFPoint(x, y);
    }
    public final MFPointF readPoint2DDoubleL() throws IOException {
        int x = readDWORD();
        int y = readDWORD();
        return new MFPointF(x, y);
    }
    /**
     * Coordinates are signed 16-bit values, so 0xFFFF becomes -1.
     */
    public final MFPointF readPoint2DDoubleS() throws IOException {
        short x = readWORD();
        short y = readWORD();
        return new MFPointF(x, y);
    }

    /**
     * Java evaluates arguments left to right, so the first DWORD becomes the first constructor
     * argument.
     */
    public final Dim readSizeL() throws IOException {
        return new Dim(readDWORD(), readDWORD());
    }

    /**
     * Three unsigned bytes are taken in stream order, then a fourth byte is read and discarded, so
     * four bytes are consumed in all.
     */
    public final MFColor readColorRef()  throws IOException {
        MFColor color = new MFColor(readUnsignedByte(), readUnsignedByte(), readUnsignedByte());
        readByte();
        return color;
    }

    /**
     * Fills the whole buffer and throws EOFException if the stream ends first.
     */
    public final void readByteArray(byte[] buff) throws IOException {
        for(int i = 0 , n = buff.length ; i < n ; i++) {
            buff[i] = readByte();
        }
    }

}
