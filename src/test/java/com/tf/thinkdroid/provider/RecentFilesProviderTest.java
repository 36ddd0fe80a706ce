/*
 * Inserts rows through the app's ContentResolver under RecentFilesProvider's URI and reads the
 * names back in the provider's order. It checks that re-opening a file moves its single row to the
 * front and that the list never grows past ten.
 */
package com.tf.thinkdroid.provider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The recent list keeps one row per file, newest first, ten rows at most.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesProviderTest {

	private static void open(ContentResolver cr, Uri uri, String path) {
		ContentValues v = new ContentValues();
		// The name is the part after the last '/', so /sdcard/f5.doc is stored as f5.doc.
		v.put("name", path.substring(path.lastIndexOf('/') + 1));
		v.put("file_path", path);
		cr.insert(uri, v);
	}

	@Test
	public void keepsTenNewestOnePerFile() {
		Context ctx = RuntimeEnvironment.getApplication();
		ContentResolver cr = ctx.getContentResolver();
		Uri uri = RecentFilesProvider.getContentUri(ctx);
		for (int i = 0; i < 12; i++)
			open(cr, uri, "/sdcard/f" + i + ".doc");
		// Twelve files leave f11 down to f2, with f0 and f1 dropped. Opening f5 again moves it to
		// the front without adding a row, so f2 stays tenth.
		open(cr, uri, "/sdcard/f5.doc");
		Cursor c = cr.query(uri, new String[] { "name" }, null, null, null);
		StringBuilder names = new StringBuilder();
		while (c.moveToNext())
			names.append(c.getString(0)).append(' ');
		c.close();
		assertEquals("f5.doc f11.doc f10.doc f9.doc f8.doc f7.doc f6.doc f4.doc f3.doc f2.doc ", names.toString());
	}
}
