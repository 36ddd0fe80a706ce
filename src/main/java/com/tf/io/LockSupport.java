/*
 * Pairs lock with release; each returns a boolean result and may throw IOException.
 */
package com.tf.io;

import java.io.IOException;

/**
 * A file object whose file can be locked on its server while it is edited.
 */
public interface LockSupport {

	boolean lock() throws IOException;

	boolean release() throws IOException;
}
