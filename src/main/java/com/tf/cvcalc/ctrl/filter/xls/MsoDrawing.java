package com.tf.cvcalc.ctrl.filter.xls;

import com.seltatec.io.IByteStorage;

import java.io.IOException;

/**
 * Collects the Escher data of a sheet's drawing (MSODRAWING records and their continuations),
 * to be read as one drawing container when the sheet ends.
 */
public class MsoDrawing {
	private final IByteStorage storage;
	private int offset;

	public MsoDrawing(IByteStorage storage) {
		this.storage = storage;
	}

	public final void addByte(byte[] b, int off, int len) throws IOException {
		storage.write(b, off, len);
		offset += len;
	}

	/** The count of bytes collected. */
	public final int getOffset() {
		return offset;
	}

	public final IByteStorage getStorage() {
		return storage;
	}
}
