/*
 * Declares access to one OLE stream entry: a fresh input stream on each call, its size, and a
 * binary of its bytes that is kept until close.
 */
package com.seltatec.ole;

import com.seltatec.io.RoBinary;

import java.io.InputStream;

/**
 * A stream entry of an OLE structured storage file.
 */
public interface StreamEntry extends Entry {

	/**
	 * Each call opens a new stream, which the caller closes.
	 */
	InputStream createInputStream();

	int getSize();

	/** The stream's bytes, kept until close. */
	RoBinary getBinary();

	/** Releases what getBinary holds. */
	void close();
}
