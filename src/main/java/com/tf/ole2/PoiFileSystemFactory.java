/*
 * Each call wraps the given read-only binary in a new PoiOleFileSystem, so no two opens share a
 * file system instance.
 */
package com.tf.ole2;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;

import java.io.IOException;

/**
 * Opens compound files in memory through POI.
 */
public class PoiFileSystemFactory extends OleFileSystemFactory {

    @Override
    public OleFileSystem openFileSystem(RoBinary binary, DocumentSession documentSession) throws IOException {
        return new PoiOleFileSystem(binary);
    }
}
