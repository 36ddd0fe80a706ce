/*
 * A content provider that opens the file named by a URI's path for reading and reports its MIME
 * type from the extension. Querying, inserting, updating and deleting all throw
 * UnsupportedOperationException.
 */
package com.tf.thinkdroid.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves local files read-only as content:// URIs, e.g. an HTML file to the browser:
 * content://&lt;package&gt;.file/path/of/the/file.
 */
public class FileContentProvider extends ContentProvider {

	public static String getBaseUri(Context context) {
		// The authority is the package name plus ".file". It must match the provider's declared
		// authority for URIs built from it to resolve.
		return "content://" + context.getPackageName() + ".file";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Uses the URI path directly as the file path and always opens read-only, whatever mode is
		// requested. A missing file raises FileNotFoundException.
		return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		// The extension is the text after the last dot, lower-cased. With no dot the whole path is
		// looked up, and an unknown extension yields null.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
