/*
 * Opens HomeActivity on fresh preferences and follows its about item into AboutActivity. It then
 * follows the preference item into ManagerPreferenceActivity and flips the hidden-files setting.
 * Leaving with back must both report the change and store it. Started intents are taken from the
 * shadow and passed to new activities by hand.
 */
package com.tf.thinkdroid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.manager.activity.AboutActivity;
import com.tf.thinkdroid.manager.activity.ManagerPreferenceActivity;
import com.tf.thinkdroid.sg.R;

/**
 * The Home tab's menu: preferences and about.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void preferencesAndAbout() throws Exception {
		// Without this, the preferences holder could still belong to an earlier test's
		// application.
		FreshInstall.reset();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.home_google).getVisibility());

		home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
		Intent about = shadowOf(home).getNextStartedActivity();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals(home.getString(R.string.app_name), ((TextView) a.findViewById(R.id.label_product)).getText().toString());
		assertEquals("1.0", ((TextView) a.findViewById(R.id.label_version)).getText().toString());

		home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_preference));
		ShadowActivity.IntentForResult prefs = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(6, prefs.requestCode);
		ManagerPreferenceActivity p = Robolectric.buildActivity(ManagerPreferenceActivity.class, prefs.intent).setup().get();
		// The current value is read first and inverted, so the test passes whatever the default
		// is.
		boolean shown = ManagerPreferences.getInstance(p).showHiddenFiles();
		((CheckBoxPreference) p.findPreference("show_hidden_files")).setChecked(!shown);
		// Back ends the preference screen. Its result must carry showHiddenFilesOptionChanged, and
		// the stored value is read again through the holder.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(p).getResultIntent().getBooleanExtra("showHiddenFilesOptionChanged", false));
		assertEquals(!shown, ManagerPreferences.getInstance(p).showHiddenFiles());
	}
}
