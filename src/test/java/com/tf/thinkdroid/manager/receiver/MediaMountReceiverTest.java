/*
 * Checks that a media-mounted broadcast for the storage root sends a Local list that was showing a
 * nested folder back to the root. The list is first moved to card/inner and the test waits for
 * that listing. The broadcast is then sent and the main looper idled. names waits for the root
 * listing, which must contain card.
 */
package com.tf.thinkdroid.manager.receiver;

import static com.tf.thinkdroid.manager.local.LocalActivityTest.names;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListView;

/**
 * When the storage card comes or goes, the Local list shows its root again.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMountReceiverTest {

	@Test
	public void mountListsTheRootAgain() throws Exception {
		ManagerEnvironment.init(RuntimeEnvironment.getApplication());
		String root = ManagerEnvironment.getLocalRootFile().getPath();
		// Two levels deep, so a return to the root cannot be mistaken for a single step up.
		File deep = new File(root, "card/inner");
		deep.mkdirs();
		LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
		LocalFileListView list = activity.getListView();
		list.changeDirectory(new LocalFile(deep.getPath()));
		names(list, deep.getPath());

		// The broadcast's data is the root's file URI; it is sent through the activity so
		// receivers registered for this action get it.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(root))));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(names(list, root).contains("card"));
	}
}
