/*
 * Content provider whose only working operation is handing out an OLE file's built cache as a
 * read-only file descriptor. openFile treats the URI path as a local file path. It opens a
 * document session, a binary and a FastOleFileSystem over that file, then returns a descriptor for
 * the cache entry "/__CACHED__". The three resources are released in reverse order of creation.
 * Every other provider operation throws.
 */
package com.tf.thinkdroid.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.tf.fastole.FastOleFileSystem;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;

public class OleServiceProvider extends ContentProvider {

    /**
     * Shared by every unsupported operation. It always throws, so the return statements after its
     * calls are never reached.
     */
    private static void err() {
        throw new RuntimeException("Do not call this");
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        err();
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        err();
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        err();
        return null;
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up here. Returning true reports a successful start, so openFile stays
        // usable.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log.d("OleServiceProvider", "OLE extraction requested for " + uri);

        // The URI path is percent-decoded and used directly as a filesystem path. A missing file
        // gives FileNotFoundException before any session begins.
        final File source = new File(Uri.decode(uri.getPath()));
        if (!source.exists()) {
            throw new FileNotFoundException();
        }

        RoBinary binary = null;
        DocumentSession session = null;
        FastOleFileSystem ofs = null;

        try {
            session = new AndroidDocumentSession(getContext(), uri.toString());
            session.begin();
            binary = RoBinary.createFileRoBinary(source);
            ofs = new FastOleFileSystem((FileRoBinary) binary, session);
            return ParcelFileDescriptor.open(ofs.getCacheFile("/__CACHED__"), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (ofs != null) {
                ofs.dispose();
            }
            if (binary != null) {
                binary.dispose();
            }
            if (session != null) {
                session.end();
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] aString, String s, String[] as1, String s1) {
        err();
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        err();
        return -1;
    }
}
