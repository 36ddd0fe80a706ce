/*
 * Serves a binary value held in a byte array: get and copyToBytes index the array directly, and
 * createInputStream wraps it in a SeekableByteArrayInputStream. dispose only drops the reference,
 * so later reads fail.
 */
package com.seltatec.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayRoBinary extends RoBinary {
	private byte[] source = null;

	public ByteArrayRoBinary(byte[] byteArray) {
		this.source = byteArray;
	}

	public InputStream createInputStream() {
		return new SeekableByteArrayInputStream(source);
	}
	
	public void dispose() {
		source = null;
	}

	public int getSize() {
		return source.length;
	}

	public byte[] copyToBytes(int offset, int length) {
		byte[] dst = new byte[length];
		System.arraycopy(source, offset, dst, 0, length);
		return dst;
	}

	public byte get(int offset) {
		return source[offset];
	}

	public void writeTo(OutputStream out) throws IOException {
		out.write(source);
	}

	/**
	 * Returns the held array itself, not a copy, so writing into it changes what every later read
	 * sees.
	 */
	public byte[] getInternalBytes() {
		return source;
	}  
    
	public byte[] getBytes() {
		return getInternalBytes();
	}

}
