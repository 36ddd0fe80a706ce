/*
 * Keeps one shared factory that subclasses implement to open a file system from a read-only binary
 * within a document session, and setShared must run before getShared.
 */
package com.seltatec.ole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;

public abstract class OleFileSystemFactory implements IOleFileSystemFactory {

    private static OleFileSystemFactory shared = null;

    public static void setShared(OleFileSystemFactory shared) {
        OleFileSystemFactory.shared = shared;
    }

    public static OleFileSystemFactory getShared() {
        // Throws rather than returning null when nothing is set, including after setShared(null).
        if (null == shared) {
            throw new IllegalStateException("call setShared() first");
        }
        return shared;
    }

    public abstract OleFileSystem openFileSystem(RoBinary binary, DocumentSession documentSession) throws IOException;

}
