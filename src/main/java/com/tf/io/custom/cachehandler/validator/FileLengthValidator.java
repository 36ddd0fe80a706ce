/*
 * Valid only when the recorded and current lengths are equal. A file cached at 1024 bytes that is
 * now 1030 fails, while an edit that keeps the size still passes.
 */
package com.tf.io.custom.cachehandler.validator;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

/**
 * The cached copy is valid while the original keeps the length it had when cached.
 */
public class FileLengthValidator extends CustomFileCacheHandler.Validator {

	@Override
	protected boolean isValidImpl(CustomFileCacheInfoEntry entry, CustomFileObject cfo) {
		return entry.length() == cfo.length();
	}
}
