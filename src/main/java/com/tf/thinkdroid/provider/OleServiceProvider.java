/*
 * Content provider that serves one read-only file descriptor. openFile decodes the URI path to a
 * local file, opens a document session, wraps the file as a read-only binary, builds an OLE file
 * system over both, and opens the cache file that system returns for the "/__CACHED__" entry. The
 * finally block releases the file system, the binary and the session in reverse order of creation,
 * after the descriptor is already open. Every other provider operation goes through err() and
 * throws.
 */
package com.tf.thinkdroid.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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

/**
 * Only {@link #openFile(Uri, String)} is supported; every other operation throws.
 */
public class OleServiceProvider extends ContentProvider {

    /**
     * The authority is the application package name plus ".ole", so every context of one app
     * yields the same value.
     */
    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".ole";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selectionClause, String[] selectionArgs) {
        // err() always throws, so the -1 and null returns in these methods are never reached.
        err();
        return -1;
    }

    @Override
    public int delete(Uri uri, String selectionClause, String[] selectionArgs) {
        err();
        return -1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        err();
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Opens the cached stream extracted from the OLE file at the URI's path, read-only.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String modeFlags) throws FileNotFoundException {
        Log.d("OleServiceProvider", "OLE extraction requested for " + uri);

        File originalFile = new File(Uri.decode(uri.getPath()));
        // Only a missing source file yields FileNotFoundException. Any failure after this point,
        // including the FileRoBinary cast, is caught as Throwable and rethrown as
        // RuntimeException.
        if (!originalFile.exists()) {
            throw new FileNotFoundException();
        }

        ContentResolver cr = getContext().getContentResolver();

        DocumentSession session = null;
        RoBinary binary = null;
        FastOleFileSystem fssys = null;

        try {
            session = new AndroidDocumentSession(uri.toString(), cr);
            session.begin();
            binary = RoBinary.createFileRoBinary(originalFile);
            fssys = new FastOleFileSystem((FileRoBinary) binary, session);

            File cacheFile = fssys.getCacheFile("/__CACHED__");
            return ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Each resource is null-checked because a failure partway through leaves the later
            // ones unassigned.
            if (fssys != null) {
                fssys.dispose();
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
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        err();
        return null;
    }

    @Override
    public String getType(Uri uri) {
        err();
        return null;
    }

    private void err() {
        throw new RuntimeException("Do not call this");
    }
}
