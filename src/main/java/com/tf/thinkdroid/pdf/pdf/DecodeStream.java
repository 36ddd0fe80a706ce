/*
 * Decodes its whole source in one step. reset rewinds the source, reads it fully and passes the
 * bytes to the subclass's decode, then bytes are served from the array by index. getChar and
 * lookChar trigger this on first use, and close drops the array so a later read decodes again.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A filter that decodes all of its source at reset (or at the first read) into memory.
 */
abstract class DecodeStream extends FilterStream {
	byte[] data;
	int ptr;

	DecodeStream(PDFStream str) {
		super(str);
	}

	abstract byte[] decode(byte[] raw);

	void reset() {
		str.reset();
		data = decode(str.readFully());
		ptr = 0;
	}

	int getChar() {
		if (data == null)
			reset();
		// The mask gives 0..255, so -1 only ever means the end of the data.
		return ptr < data.length ? data[ptr++] & 0xff : -1;
	}

	int lookChar() {
		if (data == null)
			reset();
		return ptr < data.length ? data[ptr] & 0xff : -1;
	}

	int getPos() {
		return ptr;
	}

	void close() {
		data = null;
		super.close();
	}
}
