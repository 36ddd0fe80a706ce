/*
 * Starts the relauncher for a target intent on behalf of a throwaway viewer activity, then reports
 * what it started after 300 ms of main-looper time. A color chooser intent of this app is
 * relaunched with its extras, and an outside web intent is not.
 */
package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tf.thinkdroid.common.activity.ColorChooser;
import com.tf.thinkdroid.common.util.IntentUtils;

import java.time.Duration;

/**
 * A viewer that gives way to a new instance is started again once the old process is gone; only
 * this application's screens are relaunched.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRelauncherTest {

	private Intent relaunch(Intent target, int pid) {
		Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
		Intent launcher = ActivityRelauncher.createRelauncher(viewer, target).putExtra("pid", pid);
		ActivityRelauncher relauncher = Robolectric.buildActivity(ActivityRelauncher.class, launcher).setup().get();
		// The relauncher acts on posted work, so the main-looper clock is moved on before asking
		// what was started; null means nothing was.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return shadowOf(relauncher).getNextStartedActivity();
	}

	@Test
	public void relaunchOwnScreenOnly() {
		Intent started = relaunch(IntentUtils.createForPickColor("Fill", true, true, false), 99999);
		assertEquals(ColorChooser.class.getName(), started.getComponent().getClassName());
		assertEquals("Fill", started.getStringExtra("title"));

		assertNull(relaunch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/")), 0));
	}
}
