/*
 * Declares the write-then-read contract of a byte store: the write methods append bytes, getBinary
 * ends writing, and destory frees what is held.
 */
package com.seltatec.io;

import java.io.IOException;

/**
 * A growing store of bytes that is read back as a {@link RoBinary} once written.
 */
public interface IByteStorage {

	void write(byte[] b) throws IOException;

	void write(byte[] b, int off, int len) throws IOException;

	/**
	 * Ends writing and gives the bytes written.
	 */
	RoBinary getBinary() throws IOException;

	/**
	 * Frees what the storage holds.
	 */
	void destory();
}
