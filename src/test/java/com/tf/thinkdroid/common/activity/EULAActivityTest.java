/*
 * Shows the licence screen with an app name, checks its title and its non-empty text, and presses
 * accept or decline. Both buttons finish with RESULT_OK, so only the eula_accepted extra tells the
 * two answers apart.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tf.thinkdroid.common.R;

/**
 * The licence screen: its text, and accept or decline in the result.
 */
@RunWith(RobolectricTestRunner.class)
public class EULAActivityTest {

	private Intent answer(int button) {
		Intent intent = new Intent().putExtra("app_name", "Suite");
		EULAActivity eula = Robolectric.buildActivity(EULAActivity.class, intent).setup().get();
		assertEquals("Suite", ((TextView) eula.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) eula.findViewById(R.id.eula_content)).getText().length() > 0);
		eula.findViewById(button).performClick();
		assertTrue(eula.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
		return shadowOf(eula).getResultIntent();
	}

	@Test
	public void acceptAndDecline() {
		// The defaults are the opposite of the expected answers, so a missing extra fails: accept
		// must write true and decline must write false.
		assertTrue(answer(R.id.accept).getBooleanExtra("eula_accepted", false));
		assertFalse(answer(R.id.decline).getBooleanExtra("eula_accepted", true));
	}
}
