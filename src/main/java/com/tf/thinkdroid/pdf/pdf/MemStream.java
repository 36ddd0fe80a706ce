/*
 * Serves bytes from a window of a shared byte array as a stream. A read cursor, bufPtr, moves from
 * start toward bufEnd, and each byte comes back as an unsigned 0–255 value, with -1 once the
 * window is used up. Substreams share the same array but have their own window, while moveStart,
 * reset and setPos reposition the cursor.
 */
package com.tf.thinkdroid.pdf.pdf;

class MemStream extends BaseStream {
    byte[] buf;
    int start;
    int length;
    int bufEnd;
    int bufPtr;

    MemStream(byte[] buf, int start, int length, PDFDict dict) {
        super(dict);
        this.buf = buf;
        this.start = start;
        this.length = length;

        // bufEnd is computed from the unclamped start, and then start and bufEnd are each capped
        // at the array size so reads stay inside buf; e.g. a 100-byte array with start 90 and
        // length 20 gives bufEnd 100, while length stays 20.
        bufEnd = this.start + this.length;

        if (this.start > this.buf.length) this.start = this.buf.length;
        if (bufEnd > this.buf.length) bufEnd = this.buf.length;
        bufPtr = this.start;
    }

    void close() {
    }

    int getChar() {
        // Masking with 0xFF turns a signed byte such as -1 into 255, so -1 is left free to mean
        // end of stream.
        return (bufPtr >= bufEnd) ? -1 : buf[bufPtr++] & 0xFF;
    }

    int getLength() {
        return length;
    }

    int getPos() {
        return bufPtr;
    }

    int getStart() {
        return start;
    }

    int lookChar() {
        return (bufPtr >= bufEnd) ? -1 : buf[bufPtr] & 0xFF;
    }

    PDFStream makeSubStream(int start, boolean lim, int length2, PDFDict dict) {
        // The requested length is kept only when lim is set and the window fits inside this
        // stream's window; otherwise the substream runs to this stream's end, e.g. start 0 length
        // 100 with a substream at 40 of length 80 gives 60.
        int length1 = lim && (start + length2) <= (this.start + this.length) ? length2 : this.start
                + this.length - start;
        return new MemStream(buf, start, length1, dict);
    }

    void moveStart(int delta) {
        start += delta;
        length -= delta;
        bufPtr = start;
    }

    public int read(byte[] data, int offset, int count) {
        int n = 0;
        if (bufPtr < bufEnd) {
            n = Math.min(count, (bufEnd - bufPtr));
            System.arraycopy(buf, bufPtr, data, offset, n);
            bufPtr += n;
        }
        // -1 only when nothing was copied and bytes were asked for; a count of 0 returns 0.
        return (n <= 0 && count != 0) ? -1 : n;
    }

    byte[] readFully() {
        // Copies from start to bufEnd whatever the cursor position is.
        int n = bufEnd - start;
        byte[] bytes = new byte[n];
        System.arraycopy(buf, start, bytes, 0, n);
        return bytes;
    }

    void reset() {
        bufPtr = start;
    }

    void setPos(int pos, int dir) {
        if (dir >= 0) {
            bufPtr = pos;
        } else {
            // A negative dir counts pos back from the end: start 10, length 50, pos 5 puts the
            // cursor at 55.
            bufPtr = start + length - pos;
        }
        if (bufPtr < start) bufPtr = start;
        else if (bufPtr > start + length) bufPtr = start + length;
    }
}

/* vim:set et sw=4 sts=4: */
