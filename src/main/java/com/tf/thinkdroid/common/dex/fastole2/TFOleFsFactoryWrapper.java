/*
 * Obtains an OLE file system factory by creating a class from the secondary dex with its
 * no-argument constructor; any failure is rethrown unchecked with only the original message.
 */
package com.tf.thinkdroid.common.dex.fastole2;

import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.ole.IOleFileSystemFactory;

public final class TFOleFsFactoryWrapper extends MultiDexSupport {
    
    public static IOleFileSystemFactory create$() {
        try {
            return (IOleFileSystemFactory) newClass("com.tf.fastole2.TFOleFsFactory");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }    
    }
}
