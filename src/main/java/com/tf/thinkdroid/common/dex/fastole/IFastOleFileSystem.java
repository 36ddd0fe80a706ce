/*
 * Contract for the dex-loaded file system: find the cache file path of an entry, and release it.
 */
package com.tf.thinkdroid.common.dex.fastole;

public interface IFastOleFileSystem {
    public String getCacheFilePath(String entryName);
    public void dispose();
}
