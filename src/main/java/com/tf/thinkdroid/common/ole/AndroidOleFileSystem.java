/*
 * Chooses the OLE file system implementation by the size of the source file. Files under 25 MB get
 * the standard FastOleFileSystem. Larger files get OptimizeMemoryOleFileSystem, which builds its
 * cache as one linear stream.
 */
package com.tf.thinkdroid.common.ole;

import android.content.Context;

import com.tf.fastole.FastOleFileSystem;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;

class AndroidOleFileSystem extends SmartOleFileSystem {

    public AndroidOleFileSystem(RoBinary binary, DocumentSession session, Context context) {
        super(binary, session, context);
    }

    @Override
    protected FastOleFileSystem createFileSystem(FileRoBinary binary, DocumentSession session) throws IOException {
        // 25 * 1024 * 1024 is 26,214,400 bytes, so a file of exactly that size takes the else
        // branch.
        if(binary.getSize() < 25 * 1024 * 1024) {
            return new FastOleFileSystem(binary, session);
        } else { // if oles size is 25 MB or larger ...
            return new OptimizeMemoryOleFileSystem(binary, session);
        }
    }
}
