/*
 * Has one callback, releaseMemory, for implementers to free what they hold.
 */
package com.tf.show.util;

/**
 * Something that can give memory back when ShowMemoryManager runs short.
 */
public interface MemoryController {

	void releaseMemory();
}
