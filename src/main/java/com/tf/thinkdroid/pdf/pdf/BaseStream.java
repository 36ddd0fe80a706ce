/*
 * Root of a stream chain: getBaseStream returns this, so wrapping streams can reach the raw source
 * and its dictionary. Subclasses supply the length, the start offset and sub-stream creation.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A stream that holds undecoded bytes itself (file or memory) and owns the stream dictionary.
 */
abstract class BaseStream extends PDFStream {
	PDFDict dict;

	BaseStream(PDFDict dict) {
		this.dict = dict;
	}

	PDFDict getDict() {
		return dict;
	}

	BaseStream getBaseStream() {
		return this;
	}

	abstract int getLength();

	abstract int getStart();

	abstract void moveStart(int delta);

	abstract PDFStream makeSubStream(int start, boolean limited, int length, PDFDict dict);
}
