/*
 * Creates an empty Plan.doc under the manager's local root and opens it from the Local tab's list.
 * It then reads the row that the open added to RecentFilesProvider and replays its stored intent
 * through StartDocActivity. While the file exists, StartDocActivity starts an implicit view of it
 * and finishes. Once the file is deleted, the same intent brings up a file-not-found alert naming
 * the file.
 */
package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListView;
import com.tf.thinkdroid.provider.RecentFilesProvider;

/**
 * Opening a document records it in the recent files; StartDocActivity opens it again, or says it is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesTest {

	@Test
	public void openRecordsTheFileAndStartDocReopensIt() throws Exception {
		// Storage is marked mounted before the manager environment is set up and its local root is
		// used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ManagerEnvironment.init(RuntimeEnvironment.getApplication());
		File dir = new File(ManagerEnvironment.getLocalRootFile().getPath(), "recent");
		File doc = new File(dir, "Plan.doc");
		dir.mkdirs();
		doc.createNewFile();

		LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
		LocalFileListView list = local.getListView();
		list.changeDirectory(new LocalFile(dir.getPath()));
		// Up to 1000 passes of 20 ms, until the list holds at least two rows after the directory
		// change.
		for (int i = 0; i < 1000 && list.getCount() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// a tap on the row opens the file
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItem(i).name.equals("Plan.doc"))
				list.onItemClick(null, null, i, 0);
		// The open is started for result, and its type comes from the .doc extension.
		Intent view = shadowOf(local).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/msword", view.getType());
		assertTrue(view.hasCategory("com.tf.intent.category.DEFAULT"));

		Cursor c = local.getContentResolver().query(RecentFilesProvider.getContentUri(local),
				new String[] { "name", "intent" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Plan.doc", c.getString(0));
		// The intent column holds the intent as a URI string, so it is parsed back into an Intent.
		Intent recent = Intent.parseUri(c.getString(1), 0);
		c.close();

		StartDocActivity start = Robolectric.buildActivity(StartDocActivity.class, recent).setup().get();
		Intent reopened = shadowOf(start).getNextStartedActivity();
		assertEquals(Uri.fromFile(doc), reopened.getData());
		// With no component, the viewer is chosen by resolution rather than fixed.
		assertEquals(null, reopened.getComponent());
		assertTrue(start.isFinishing());

		doc.delete();
		// The stored intent goes through toUri and parseUri again, so this run gets its own copy,
		// not the one the first StartDocActivity used.
		start = Robolectric.buildActivity(StartDocActivity.class, Intent.parseUri(recent.toUri(0), 0)).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("File not found: Plan.doc", shadowOf(alert).getMessage().toString());
	}
}
