/*
 * Wraps a POI document as a read-only OLE stream. Each createInputStream call opens a new
 * DocumentInputStream with its own position. getBinary reads the whole content once and caches it.
 * close disposes the cache, so the next getBinary reads the document again.
 */
package com.tf.ole2;

import com.seltatec.io.RoBinary;
import com.seltatec.ole.StreamEntry;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;

class PoiStreamEntry implements StreamEntry {

	private DocumentEntry peer;
	private PoiStorageEntry parent;
	/**
	 * Full content cached by getBinary; null until the first read and again after close.
	 */
	private RoBinary binary;
	
	public PoiStreamEntry(DocumentEntry et, PoiStorageEntry parent){
		this.peer = et;
		this.parent = parent;
	}
	
	@Override
	public InputStream createInputStream() {
		
		InputStream stream = null;
		
		try {
			// A new stream is opened on each call, so every caller reads from the start and must
			// close its own stream.
			stream = new DocumentInputStream(peer);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		return stream;
	}

	@Override
	public String getName() {
		return peer.getName();
	}

	@Override
	public int getSize() {
		return peer.getSize();
	}

	@Override
	public boolean isStream() {
		return true;
	}

	@Override
	public RoBinary getBinary() {
		if (binary == null) {
			InputStream in = createInputStream();
			try {
				binary = RoBinary.createByteArrayBinary(in.readAllBytes());
			} catch (IOException e) {
				throw new RuntimeException(e);
			} finally {
				try {
					// Failures on close are ignored, so they cannot replace the read result or the
					// read's own exception.
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return binary;
	}

	@Override
	public void close() {
		if (binary != null) {
			binary.dispose();
			binary = null;
		}
	}

}
