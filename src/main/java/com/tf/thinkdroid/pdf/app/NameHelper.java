/*
 * Queries the content resolver for the single display-name column. It falls back to the URI's last
 * path segment when the query throws, returns no row, or gives a null name.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * The display name of a document given by URI: the provider's display name for content URIs,
 * else the last path segment.
 */
public class NameHelper {
	public static String getName(Context ctx, Uri uri) {
		if (uri == null)
			return null;
		if ("content".equals(uri.getScheme())) {
			Cursor c = null;
			try {
				c = ctx.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
				if (c != null && c.moveToFirst() && !c.isNull(0))
					return c.getString(0);
			} catch (Exception e) {
			} finally {
				// The cursor is closed on every path, including when the name is returned from
				// inside the try block.
				if (c != null)
					c.close();
			}
		}
		return uri.getLastPathSegment();
	}
}
