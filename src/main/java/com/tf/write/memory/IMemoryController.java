/*
 * Lets a part free memory it holds when releaseMemory is called on it.
 */
package com.tf.write.memory;

/**
 * A part that can give back memory it holds (caches, pictures) when the memory manager finds
 * the heap running short.
 */
public interface IMemoryController {

    void releaseMemory();
}
