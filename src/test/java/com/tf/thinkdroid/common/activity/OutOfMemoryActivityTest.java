/*
 * Shows the out-of-memory notice with a title and a fatal flag. When fatal, the notice hides the
 * OK button and offers only the kill button; each button finishes the notice with its own result
 * code.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tf.thinkdroid.common.R;

/**
 * The out-of-memory notice: a fatal error offers only to close, otherwise the user may go on.
 */
@RunWith(RobolectricTestRunner.class)
public class OutOfMemoryActivityTest {

	private OutOfMemoryActivity show(boolean fatal) {
		Intent intent = new Intent().putExtra("title", "Calc").putExtra("fatal", fatal);
		return Robolectric.buildActivity(OutOfMemoryActivity.class, intent).setup().get();
	}

	@Test
	public void fatalAndNot() {
		OutOfMemoryActivity oom = show(true);
		assertEquals("Calc", oom.getTitle().toString());
		assertEquals(View.GONE, oom.findViewById(R.id.err_oom_ok_button).getVisibility());
		assertEquals(oom.getString(R.string.msg_not_enough_memory),
				((TextView) oom.findViewById(R.id.label_oom_err_msg)).getText().toString());
		oom.findViewById(R.id.err_oom_kill_button).performClick();
		// The kill and OK buttons set two different fixed result codes, 4113 and 4114, so the
		// caller can tell which was pressed.
		assertEquals(4113, shadowOf(oom).getResultCode());
		assertTrue(oom.isFinishing());

		// A second notice with fatal set to false; only its OK button is pressed here.
		oom = show(false);
		oom.findViewById(R.id.err_oom_ok_button).performClick();
		assertEquals(4114, shadowOf(oom).getResultCode());
	}
}
