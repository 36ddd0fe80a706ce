/*
 * Presents a file on disk as a stream entry under a parent storage entry, mapping its bytes
 * through a read-only binary opened at construction, which close releases.
 */
package com.tf.fastole;

import com.tf.io.SeekableFileInputStream;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.StreamEntry;

import java.io.File;
import java.io.InputStream;

class FastStreamEntry extends AbstractFastEntry implements StreamEntry {
	private RoBinary binary = null; 

	FastStreamEntry(File file, FastStorageEntry parent) {
		super(file, parent);
		binary = RoBinary.createFileRoBinary(file);
	}

	public InputStream createInputStream() {
		return new SeekableFileInputStream(entryFile);
	}

	public int getSize() {
		return (int)entryFile.length();
	}

	public boolean isStream() {
		return true;
	}

	public String toString() {
		return getNameEncoded();
	}

	public RoBinary getBinary() {
		return binary;
	}
	/**
	 * Disposes only the shared binary; streams from createInputStream are separate and each caller
	 * closes its own.
	 */
	public void close() {
		if (binary != null)
			binary.dispose();
	}
}
