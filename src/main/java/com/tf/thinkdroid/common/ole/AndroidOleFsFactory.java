/*
 * Factory that passes every OLE file system request to AndroidOleFileSystem, so the size-based
 * choice of implementation applies to every file opened through it.
 */
package com.tf.thinkdroid.common.ole;

import android.content.Context;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;

import java.io.IOException;

public class AndroidOleFsFactory extends OleFileSystemFactory {
    /**
     * Kept for the factory's lifetime and handed unchanged to each file system it opens.
     */
    private Context context;

    public AndroidOleFsFactory(Context context) {
        this.context = context;
    }

    @Override
    public OleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException {
        return new AndroidOleFileSystem(binary, session, context);
    }
}
