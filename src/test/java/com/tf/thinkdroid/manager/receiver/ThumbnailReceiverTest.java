/*
 * Checks that a SAVE_THUMBNAIL broadcast makes a document's Local list row pick up the thumbnail
 * stored in that document's cache folder. An empty Slides.ppt is listed first, and its row is
 * found with no thumbnail. A 40×30 PNG is then written under the folder
 * FileUtils.getCacheBaseDirFor gives for the document's URI, and the broadcast is sent. The same
 * row object must then hold a bitmap 40 pixels wide. Native graphics mode lets createBitmap and
 * PNG compression produce a real image.
 */
package com.tf.thinkdroid.manager.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListView;

/**
 * A viewer's SAVE_THUMBNAIL broadcast puts the saved thumbnail into the document's row of the Local list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailReceiverTest {

	@Test
	public void savedThumbnailShowsInTheRow() throws Exception {
		ManagerEnvironment.init(RuntimeEnvironment.getApplication());
		File dir = new File(ManagerEnvironment.getLocalRootFile().getPath(), "thumbs");
		File doc = new File(dir, "Slides.ppt");
		dir.mkdirs();
		doc.createNewFile();
		LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
		LocalFileListView list = activity.getListView();
		list.changeDirectory(new LocalFile(dir.getPath()));
		// Polls for up to about 20 seconds until a row exists for the document's full path.
		for (int i = 0; i < 1000 && list.findItem(doc.getPath()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		FileListItem row = list.findItem(doc.getPath());
		// This row object is kept, so the later check proves the existing item was updated in
		// place.
		assertNull(row.thumbnail);

		// what a viewer does when it closes the document (ThumbnailUtils.saveThumbnail)
		Uri uri = Uri.fromFile(doc);
		// The cache base path is joined to thumbnail.png with no separator added.
		File png = new File(FileUtils.getCacheBaseDirFor(activity.getContentResolver(), uri) + "thumbnail.png");
		png.getParentFile().mkdirs();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect; only the 40-pixel width
		// is checked later.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		FileOutputStream out = new FileOutputStream(png);
		out.write(bytes.toByteArray());
		out.close();
		// The action, category and document URI make up the broadcast the receiver acts on.
		activity.sendBroadcast(new Intent("com.tf.intent.action.SAVE_THUMBNAIL", uri).addCategory("com.tf.intent.category.DEFAULT"));
		// Idles so the receiver runs before the width is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(40, row.thumbnail.getWidth());
	}
}
