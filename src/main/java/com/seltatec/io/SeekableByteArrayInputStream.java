/*
 * Reads a byte array as a stream through one int pointer that read, skip, seek, mark and reset all
 * share. skip and seek only move the pointer, and read returns -1 once the pointer is at or past
 * the end.
 */
package com.seltatec.io;

import com.tf.io.ISeekable;

import java.io.IOException;
import java.io.InputStream;

public class SeekableByteArrayInputStream extends InputStream implements ISeekable {

	private byte[] bytes;
    private int pointer = 0;
    private long markPos = -1;

    public SeekableByteArrayInputStream(byte bytes[]) {
        this.bytes = bytes;
    }

    @Override
    public synchronized int read() {
    	// Masking with 0xff returns the byte as a value from 0 to 255, which leaves -1 free to
    	// mean end of stream.
    	return pointer >= bytes.length ? -1 : bytes[pointer++] & 0xff;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) {
		int remaining = bytes.length - pointer;
		if (remaining <= 0) {
			return -1;
		}

		// Example: with 10 bytes and the pointer at 7, a request for 8 bytes copies 3 and returns
		// 3.
		len = Math.min(len, remaining);
		System.arraycopy(bytes, pointer, b, off, len);
		pointer += len;
		return len;
    }
    
	@Override
	public synchronized long skip(long n) {
		this.pointer += n;
		return n;
	}

	@Override
	public long getPointer() throws IOException {
		return pointer;
	}

	@Override
	public void seek(long pos) throws IOException {
		this.pointer = (int) pos;
	}

	@Override
	public int size() {
		return bytes.length;
	}

	@Override
	public int available() throws IOException {
		return size() - pointer;
	}

	@Override
	public boolean markSupported() {
		return true;
	}
	
    @Override
    public void mark(int readlimit) {
    	this.markPos = pointer;
    }
    
    @Override
	public synchronized void reset() throws IOException {
    	// markPos starts at -1, so a reset before any mark leaves the pointer where it is.
    	if (markPos >= 0) {
    		seek(markPos);
    	}
    }
    
}
