/*
 * Builds the about-screen intent for a named viewer and the app's version name, checks that it
 * resolves to AboutActivity through the manifest, and runs that activity to read its product and
 * version labels.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.manager.activity.AboutActivity;

/**
 * The about screen a viewer opens with the product and its version.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

	@Test
	public void viewerAbout() {
		Context app = RuntimeEnvironment.getApplication();
		// The version name read here is the one the label must show unchanged, 1.0 under this test
		// build.
		Intent intent = IntentUtils.createForAboutScreen("Slides", IntentUtils.getAppVersionName(app));
		assertEquals(AboutActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// The product label only has to contain the given name, so it may add text around it.
		assertTrue(((TextView) about.findViewById(R.id.label_product)).getText().toString().contains("Slides"));
		assertEquals("1.0", ((TextView) about.findViewById(R.id.label_version)).getText().toString());
	}
}
