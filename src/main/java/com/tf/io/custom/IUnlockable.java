/*
 * Declares unlock and relock, each returning a boolean and possibly throwing IOException.
 */
package com.tf.io.custom;

import java.io.IOException;

/**
 * A locked remote file whose lock can be given up for a while and taken again.
 */
public interface IUnlockable {

	boolean unlock() throws IOException;

	boolean relock() throws IOException;
}
