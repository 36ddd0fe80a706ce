/*
 * Starts a local UpdateServer on port 8080 before each test and publishes an empty APK under the
 * app's package name with a chosen version. It then triggers menu_update on TFOnlineActivity, and
 * the message of the alert that follows tells whether an update is offered. The server is stopped
 * after each test, so the next test can bind the port again.
 */
package com.tf.thinkdroid.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.tf.thinkdroid.manager.online.tf.TFOnlineActivity;
import com.tf.thinkdroid.sg.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.UpdateServer;

/** The online tab's menu_update against the update stand-in on updates.example:8080 (host table). */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UpdateServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new UpdateServer(8080);
		server.start();
		activity = Robolectric.buildActivity(TFOnlineActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String answer(int publishedVersion) throws Exception {
		File apk = tmp.newFile();
		server.publish(activity.getPackageName(), publishedVersion, apk);
		// The check is not finished when the click returns, so the loop below idles the looper for
		// up to 3000 passes of 20 ms. ProgressDialog is itself an AlertDialog, so the loop waits
		// until a non-progress dialog is the latest one.
		shadowOf(activity).clickMenuItem(R.id.menu_update);
		// the answer comes in an alert after the progress dialog of the check
		for (int i = 0; i < 3000 && !(ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		// the manifest's versionCode is 1
		assertEquals(activity.getString(R.string.updater_uptodate), answer(1));
	}

	@Test
	public void higherVersionOffersTheUpdate() throws Exception {
		assertEquals(activity.getString(R.string.updater_confirm_update), answer(2));
	}
}
