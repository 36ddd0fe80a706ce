/*
 * Reports used memory as the base manager's figure plus the bytes currently allocated on the
 * Android native heap.
 */
package com.tf.thinkdroid.write;

import android.os.Debug;

import com.tf.write.memory.WriteMemoryManager;

public class WriteAndroidMemoryManager extends WriteMemoryManager {

    @Override
    protected long getUsedMemory() {
        // Add native heap's memory usage.
        return super.getUsedMemory() + Debug.getNativeHeapAllocatedSize();
    }

}
