/*
 * Builds LicenseCheckActivity and checks that a refused licence shows an alert titled
 * title_unlicensed.
 */
package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.tf.thinkdroid.sg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Market licence check, with the licensing stand-in that always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckActivityTest {
	@Test
	public void licenceIsRefused() {
		Activity activity = Robolectric.buildActivity(LicenseCheckActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.title_unlicensed), shadowOf(dialog).getTitle().toString());
		// A refusal does not finish the activity by itself; it stays open behind the dialog.
		assertFalse(activity.isFinishing());
	}
}
