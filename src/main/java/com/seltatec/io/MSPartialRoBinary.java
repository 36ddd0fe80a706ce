/*
 * Exposes a window of length bytes, starting at offset, of another RoBinary as a binary of its
 * own. Reads shift the caller's index by offset before passing it to the source. Stream access
 * goes through PartialInputStream over the same range. The source is shared rather than copied, so
 * dispose releases it for every user.
 */
package com.seltatec.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MSPartialRoBinary extends RoBinary {

	private RoBinary source;
	/**
	 * flag defaults to 0xFF and is only stored and returned here.
	 */
	private int offset, length, flag = 0xFF;
	
	public MSPartialRoBinary(RoBinary binary, int offset, int length) {
		source = binary;
		this.offset = offset;
		this.length = length;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public byte[] copyToBytes(int ofs, int len) {
		byte[] bytes;
		
		ofs += offset;
		int size = source.getSize();
		// When the request reaches the source's end, only the bytes that exist are copied and the
		// rest stay zero. For example, with source size 100, offset 90, ofs 5 and len 10: ofs
		// becomes 95, delta is 5, and bytes 5 to 9 of the result are zero.
		if (ofs + len < size) {
			bytes = source.copyToBytes(ofs, len);
		} else {
			int delta = size - ofs;
			byte[] a = source.copyToBytes(ofs, delta);
			bytes = new byte[len];
			System.arraycopy(a, 0, bytes, 0, delta);
		}
		return bytes;
	}

	public InputStream createInputStream() {
		try {
			return new PartialInputStream(source, offset, length);
		} catch (IOException e) {
			// The checked exception is wrapped so this method matches a signature without throws.
			throw new RuntimeException(e);
		}
	}

	public byte get(int index) {
		// Bounds are checked against the window length, not the source size.
		if (index < 0 || index >= length) {
			throw new IndexOutOfBoundsException("invalid index: " + index);
		}
		return source.get(offset + index);
	}

	public void dispose() {
		source.dispose();
	}

	public byte[] getBytes() {
		return source.copyToBytes(offset, length);
	}

	public int getSize() {
		return length;
	}

	public void writeTo(OutputStream os) throws IOException {
		InputStream is = createInputStream();
		try {
			IoUtil.copy(is, os);
		} finally {
			// The stream is closed even when the copy fails.
			IoUtil.close(is);
		}
	}
}
