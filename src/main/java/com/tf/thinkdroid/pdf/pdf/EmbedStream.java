/*
 * Reads on from wherever the wrapped stream currently stands. When limited, length counts down
 * with each byte taken, and reads end at zero. reset, setPos and moveStart do nothing, and
 * substreams are made by the wrapped stream.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Reads on from the current position of another stream, at most length bytes when limited;
 * used for inline images and the objects of an object stream. It cannot be reset.
 */
class EmbedStream extends BaseStream {
	private final PDFStream str;
	private final boolean limited;
	private int length;

	EmbedStream(PDFStream str, PDFDict dict, XRef xref, boolean limited, int length) {
		super(dict);
		this.str = str;
		this.limited = limited;
		this.length = length;
	}

	int getChar() {
		if (limited && length <= 0)
			return -1;
		int c = str.getChar();
		// Counted only when a byte was actually read, so the end of the source does not use up the
		// limit.
		if (c != -1)
			length--;
		return c;
	}

	int lookChar() {
		if (limited && length <= 0)
			return -1;
		return str.lookChar();
	}

	void reset() {
	}

	int getPos() {
		return str.getPos();
	}

	void setPos(int pos, int dir) {
	}

	int getLength() {
		// When limited, this is the count still left, not the starting length.
		return limited ? length : str.getLength();
	}

	int getStart() {
		return 0;
	}

	void moveStart(int delta) {
	}

	PDFStream makeSubStream(int start, boolean limited, int length, PDFDict dict) {
		return str.makeSubStream(start, limited, length, dict);
	}
}
