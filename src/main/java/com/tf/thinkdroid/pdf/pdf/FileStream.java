/*
 * Reads the byte range [start, start + length) of a RandomAccessFile through a 4096-byte buffer.
 * pos is an absolute file offset, and the buffer covers [bufStart, bufStart + bufLen). lookChar
 * refills whenever pos leaves that range, and read copies straight out of the buffer after each
 * byte. Substreams open new windows on the same file object, which is why each refill seeks and
 * reads under a lock on the file.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A window of a file, read through a buffer. Positions are absolute file offsets. Streams made
 * from one file share it, so each refill seeks first.
 */
class FileStream extends BaseStream {
	private final RandomAccessFile file;
	private int start;
	private final boolean limited;
	private int length;
	private final byte[] buf = new byte[4096];
	private int bufStart;
	private int bufLen;
	private int pos;

	FileStream(RandomAccessFile file, int start, boolean limited, int length, PDFDict dict) {
		super(dict);
		this.file = file;
		this.start = start;
		this.limited = limited;
		this.length = length;
		// An unlimited window runs to the end of the file. If the file length cannot be read, the
		// given length stays.
		if (!limited) {
			try {
				this.length = (int) file.length() - start;
			} catch (IOException e) {
			}
		}
		pos = start;
	}

	private int end() {
		return start + length;
	}

	private boolean fill() {
		// Never reads past the window end, even when the file goes on.
		if (pos >= end())
			return false;
		try {
			synchronized (file) {
				file.seek(pos);
				bufLen = file.read(buf, 0, Math.min(buf.length, end() - pos));
			}
		} catch (IOException e) {
			// An I/O error leaves bufLen at -1, which lookChar then reports as the end of the
			// stream.
			bufLen = -1;
		}
		bufStart = pos;
		return bufLen > 0;
	}

	int getChar() {
		int c = lookChar();
		if (c != -1)
			pos++;
		return c;
	}

	int lookChar() {
		if (pos >= end())
			return -1;
		// Refills only when pos is outside the buffered range, so a seek within the buffer costs
		// nothing.
		if (pos < bufStart || pos >= bufStart + bufLen) {
			if (!fill())
				return -1;
		}
		return buf[pos - bufStart] & 0xff;
	}

	public int read(byte[] b, int offset, int len) {
		int n = 0;
		while (n < len) {
			int c = getChar();
			if (c == -1)
				break;
			b[offset + n++] = (byte) c;
			// After one getChar, the rest of the buffer is copied in bulk, bounded by the request
			// and the window end. For a 100-byte request with 40 bytes buffered, 1 byte comes from
			// getChar and 39 are copied, then the next getChar refills.
			int avail = Math.min(bufStart + bufLen - pos, len - n);
			if (avail > 0) {
				avail = Math.min(avail, end() - pos);
				System.arraycopy(buf, pos - bufStart, b, offset + n, avail);
				n += avail;
				pos += avail;
			}
		}
		// -1 only when a non-empty request got nothing; an empty request gives 0.
		return n == 0 && len > 0 ? -1 : n;
	}

	void reset() {
		pos = start;
	}

	int getPos() {
		return pos;
	}

	/**
	 * dir >= 0: pos is absolute; dir < 0: pos counts back from the end.
	 */
	void setPos(int p, int dir) {
		// With dir < 0, p 1024 means 1024 bytes before the window end. Either way, the result is
		// clamped into the window.
		pos = dir >= 0 ? p : end() - p;
		if (pos < start)
			pos = start;
		if (pos > end())
			pos = end();
	}

	int getLength() {
		return length;
	}

	int getStart() {
		return start;
	}

	void moveStart(int delta) {
		// The start moves and the length shrinks by the same amount, so the window end stays fixed
		// and pos returns to the new start.
		start += delta;
		length -= delta;
		pos = start;
	}

	PDFStream makeSubStream(int s, boolean lim, int len, PDFDict d) {
		return new FileStream(file, s, lim, len, d);
	}

	/**
	 * All bytes of the window, from its start.
	 */
	byte[] readFully() {
		reset();
		// If the file ends early, the array is cut to the bytes actually read.
		byte[] b = new byte[Math.max(0, length)];
		int n = read(b, 0, b.length);
		if (n < b.length)
			b = java.util.Arrays.copyOf(b, Math.max(0, n));
		return b;
	}
}
