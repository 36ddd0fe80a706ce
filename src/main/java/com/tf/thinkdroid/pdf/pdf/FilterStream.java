/*
 * Base for decoding streams. The dictionary, base stream, position and close are taken from the
 * wrapped source. setPos is refused with an error, since decoded bytes cannot be positioned by
 * file offset.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A stream that decodes another one (str).
 */
abstract class FilterStream extends PDFStream {
	PDFStream str;

	FilterStream(PDFStream str) {
		this.str = str;
	}

	void close() {
		str.close();
	}

	int getPos() {
		return str.getPos();
	}

	void setPos(int pos, int dir) {
		PDFError.error(-1, "Called setPos() on a filter stream");
	}

	PDFDict getDict() {
		return str.getDict();
	}

	BaseStream getBaseStream() {
		return str.getBaseStream();
	}
}
