/*
 * Creates an IFastOleFileSystem by reflectively constructing a class from the secondary dex
 * through MultiDexSupport, passing the binary and the session to its two-argument constructor;
 * lookup or construction failures surface as a RuntimeException carrying only the message.
 */
package com.tf.thinkdroid.common.dex.fastole;

import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.IOException;

public final class FastOleFileSystemWrapper extends MultiDexSupport {
    /**
     * The order must match the argument array built in create$.
     */
    static final Class[] args = new Class[] {
        FileRoBinary.class,
        DocumentSession.class
    };
    
    
    public static IFastOleFileSystem create$(FileRoBinary binary, DocumentSession session) throws RuntimeException, IOException {
        try {
            return (IFastOleFileSystem) newClass("com.tf.fastole.FastOleFileSystem", args, new  Object[]{binary, session});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }
}
