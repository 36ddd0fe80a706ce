/*
 * Chooses how to open an OLE compound file by the kind of binary it comes in. A FileRoBinary goes
 * to SmartOleFileSystem, together with the session and the Android context kept from construction.
 * Every other binary goes to PoiOleFileSystem.
 */
package com.tf.thinkdroid.common.ole;

import android.content.Context;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.tf.ole2.PoiOleFileSystem;

import java.io.IOException;

/**
 * Opens a compound file that is a local file through {@link SmartOleFileSystem}, which caches its
 * streams as files; any other binary is read into memory through POI.
 */
public class SmartOleFsFactory extends OleFileSystemFactory {
    private Context context;

    public SmartOleFsFactory(Context context) {
        this.context = context;
    }

    @Override
    public OleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException {
        if (binary instanceof FileRoBinary) {
            return new SmartOleFileSystem(binary, session, context);
        }
        return new PoiOleFileSystem(binary);
    }
}
