/*
 * Requires the recorded and current times to be exactly equal. Any change fails, even one back to
 * an earlier time, while an edit that leaves the time unchanged passes.
 */
package com.tf.io.custom.cachehandler.validator;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

/**
 * The cached copy is valid while the original keeps the time it had when cached.
 */
public class LastModifiedTimeValidator extends CustomFileCacheHandler.Validator {

	@Override
	protected boolean isValidImpl(CustomFileCacheInfoEntry entry, CustomFileObject cfo) {
		return entry.lastModified() == cfo.lastModified();
	}
}
