package com.tf.fastole;

import java.io.File;

/**
 * Base for cache-backed entries. parent is null for the root storage.
 */
abstract class AbstractFastEntry {

	protected File entryFile = null;

	protected FastStorageEntry parent = null;

	AbstractFastEntry(File entryFile, FastStorageEntry parent) {
		this.entryFile = entryFile;
		this.parent = parent;		
	}

}
