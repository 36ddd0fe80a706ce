/*
 * Presents a window of length bytes of a RoBinary, starting at startOffset, as its own stream.
 * initStream opens a fresh stream from the source and skips to the start of the window. readCount,
 * the position within the window, caps read and available. Mark and reset use the underlying
 * stream's marks when it supports them; otherwise reset seeks back by reopening the source and
 * skipping forward.
 */
package com.seltatec.io;

import com.tf.io.ISeekable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Not thread-safe
 *
 */
public class PartialInputStream extends InputStream implements ISeekable {
	private RoBinary streamSrc = null;
	private int startOffset;
	private int length;

	private InputStream stream;
	private boolean streamMarkable;
	
	private int markPos = -1;
	private int readCount;
	
	public PartialInputStream(RoBinary streamSrc, int startOffset, int length) throws IOException {
		this.streamSrc = streamSrc;
		this.startOffset = startOffset;
		this.length = length;
		
		this.initStream();
	}

	private void initStream() throws IOException {
		InputStream newStream = streamSrc.createInputStream();
		skipFully(newStream, startOffset);
		readCount = 0;
		// This is recorded again each time initStream runs, because seek may replace the stream
		// with a new one.
		streamMarkable = newStream.markSupported();
		stream = newStream;
	}
	
	@Override
	public int read() throws IOException {
		if (readCount >= length) {
			return -1;
		}
		
		int result = stream.read();
		if (result >= 0) {
			readCount++;
		}

		return result;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Example: with length 100, readCount 90 and a request for 32 bytes, at most 10 bytes are
		// read, and the next call returns -1.
		int remaining = length - readCount;
		
		if (remaining <= 0) {
			return -1;
		}
		
		len = Math.min(len, remaining);
		
		int readByte = stream.read(b, off, len);
		if (readByte > 0) {
			readCount += readByte;
		}
		
		return readByte;
	}
	
	@Override
	public int available() throws IOException {
		if (readCount >= length) {
			return 0;
		}
		
		return Math.min(stream.available(), length - readCount);
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}
	
	@Override
	public synchronized void mark(int readlimit) {
		if (streamMarkable) {
			stream.mark(readlimit);
		}
		
		this.markPos = readCount;
	}
	
	@Override
	public boolean markSupported() {	    
	    return true;
	}
	
	@Override
	public synchronized void reset() throws IOException {
		if (streamMarkable) {
			stream.reset();
			readCount = markPos; 
		} else {
			// The seek leaves readCount equal to the marked position.
			seek(markPos);
		}
	}
	
	@Override
	public long skip(long n) throws IOException {
		if (n == 0) {
			return 0;	
		}
		
		// readCount advances only by the bytes actually skipped.
		long skipped = skipFully(stream, n);
		readCount += skipped;
		
		return skipped;
	}

	/**
	 * Loops because InputStream.skip may skip fewer bytes than asked. When it skips none, reading
	 * one byte tells a stall apart from end of stream, and end of stream stops the loop with a
	 * short total.
	 */
	private static long skipFully(InputStream in, long n) throws IOException {
		long total = 0;
		while (total < n) {
			long s = in.skip(n - total);
			if (s <= 0) {
				if (in.read() < 0) {
					break;
				}
				s = 1;
			}
			total += s;
		}
		return total;
	}

	@Override
	public long getPointer() throws IOException {
		return readCount;
	}

	@Override
	public void seek(long pos) throws IOException {
		// A forward-only stream cannot move back, so the source is reopened at startOffset and pos
		// bytes are skipped from there.
		if (pos < readCount) {
			stream.close();
			this.initStream();
			this.skip(pos);
		} else {
			this.skip((int)(pos - readCount));
		}
	}

	@Override
	public int size() {
		return length;
	}
}
