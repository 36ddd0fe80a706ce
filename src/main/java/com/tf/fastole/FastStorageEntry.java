/*
 * Storage entry backed by a cache directory. Child lookups encode the name and look for the file
 * on disk, wrapping a directory as a storage entry and a plain file as a stream entry, each with
 * this entry as parent. getPropertySet reads a named child stream and parses it through the file
 * system's createPropertySet.
 */
package com.tf.fastole;

import com.seltatec.ole.Entry;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class FastStorageEntry extends AbstractFastEntry implements StorageEntry {

	public FastStorageEntry(File file, FastStorageEntry parent) {
		super(file, parent);
	}

	/**
	 * Returns null when no cached file has the encoded name.
	 */
	public Entry getEntry(String name) {
		String fn = FastOleFileSystem.encode(name);
		File entryFile = new File(this.entryFile, fn);
		if (!entryFile.exists()) {
			return null;
		} else if (entryFile.isDirectory()) {
			return new FastStorageEntry(entryFile, this);
		} else {
			return new FastStreamEntry(entryFile, this);
		}
	}

	/**
	 * Lists the cached entries; the ".clsid" file that holds the storage's class id is no entry.
	 */
	public String[] getEntryNames() {
		// File.list gives null when the entry is not a readable directory; an empty array is
		// returned then.
		String[] files = entryFile.list();
		if (files == null) {
			return new String[0];
		}
		List<String> names = new ArrayList<String>();
		for (String f : files) {
			if (!f.equals(".clsid")) {
				names.add(decode(f));
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public boolean isStream() {
		return false;
	}

	public PropertySet getPropertySet(OleFileSystem fs, String name) {
		// A name that refers to a storage fails this cast with ClassCastException.
		StreamEntry se = (StreamEntry) getEntry(name);
		if (se == null) {
			return null;
		}
		InputStream in = se.createInputStream();
		// The stream is closed after parsing; a null result from fs is returned as is.
		PropertySet ps = fs.createPropertySet(in);
		try {
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return ps;
	}
}
