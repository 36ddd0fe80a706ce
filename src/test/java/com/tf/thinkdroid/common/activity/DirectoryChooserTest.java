/*
 * Runs the folder chooser on an intent from DirChooserUtils and checks that the folder it opens in
 * comes back as the selected folder. It also checks that an intent without a source or without an
 * action makes the chooser cancel at once.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.DirChooserUtils;
import com.tf.thinkdroid.manager.activity.DirectoryChooser;

import java.io.File;

/**
 * The folder chooser a viewer's "save to" opens: the folder shown is the one given back.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryChooserTest {

	@Test
	public void chooseFolder() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "target");
		// The folder must exist on the emulated external storage before the chooser opens it.
		dir.mkdirs();
		Intent intent = DirChooserUtils.createIntent(0, "Save to", 0).putExtra("init_dir", dir.getPath());
		assertEquals(DirectoryChooser.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		DirectoryChooser chooser = Robolectric.buildActivity(DirectoryChooser.class, intent).setup().get();
		// The choose button stays disabled until the chooser enables it; the loop polls up to 3000
		// times, 20 ms apart, about a minute, and idles the main looper each time so posted work
		// can run.
		for (int i = 0; i < 3000 && !chooser.findViewById(R.id.directory_choose_button).isEnabled(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		chooser.findViewById(R.id.directory_choose_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(dir.getPath(), DirChooserUtils.getSelectedDir(shadowOf(chooser).getResultIntent()));
	}

	@Test
	public void chooserWithoutSourceOrActionCancels() {
		Intent noSource = new Intent(DirectoryChooser.INTENT_ACTION).putExtra("title", "Save to");
		// One intent has the action and title but no source, the other is empty; both must finish
		// inside onCreate with RESULT_CANCELED, which is why only create() is run.
		for (Intent intent : new Intent[] { noSource, new Intent() }) {
			DirectoryChooser chooser = Robolectric.buildActivity(DirectoryChooser.class, intent).create().get();
			assertTrue(chooser.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		}
	}
}
