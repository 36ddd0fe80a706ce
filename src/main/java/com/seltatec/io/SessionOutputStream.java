/*
 * An OutputStream that forwards every write to a peer stream and turns the written data into a
 * RoBinary once closed. Callers must write, then close, then call getBinary.
 */
package com.seltatec.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream API or FILE to RoBinary
 */

public class SessionOutputStream extends OutputStream {

	private OutputStream	peer		= null;
	private RoBinary		binary		= null;
	private File			file		= null;
	
	SessionOutputStream(OutputStream peer, File file) {
		this.peer = peer;
		this.file = file;
	}

	public void write(int b) throws IOException {
		peer.write(b);
	}

	public void write(byte b[], int off, int len) throws IOException {
		peer.write(b, off, len);
	}
	
	public void close() throws IOException {
		peer.close();
		
		// In-memory output becomes a byte-array binary, and any other peer is read back from the
		// file given at construction.
		if (peer instanceof ByteArrayOutputStream) {
			binary = RoBinary.createByteArrayBinary(((ByteArrayOutputStream)peer)
					.toByteArray());
		} else {

			binary = RoBinary.createFileRoBinary(file);
		}
	}

	public RoBinary getBinary() {
		// binary is set only by close, so this guards against use before closing.
		if (binary == null) {
			throw new IllegalStateException("OutputStream is not closed yet");
		}
		return binary;
	}
}
