/*
 * Builds the error screen's intent from IntentUtils with a title, a message and an optional
 * throwable. With a throwable, the log button starts the text viewer on a log that includes the
 * exception's message. Without one, the log button is hidden and OK just closes the screen.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.manager.activity.TextViewerActivity;

/**
 * The error screen a viewer shows, and its error log in the text viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

	@Test
	public void errorThenLog() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = IntentUtils.createForErrorDialog("Viewer", "Cannot open", new IllegalStateException("broken file"), app);
		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
		assertEquals("Viewer", error.getTitle().toString());
		assertEquals("Cannot open", ((TextView) error.findViewById(R.id.label_err_msg)).getText().toString());

		// The log button both starts the viewer and finishes the error screen.
		error.findViewById(R.id.err_log_button).performClick();
		Intent log = shadowOf(error).getNextStartedActivity();
		// The started intent is matched by its action and must resolve to TextViewerActivity
		// through the manifest.
		assertEquals("com.tf.intent.action.VIEW_TEXT", log.getAction());
		assertEquals(TextViewerActivity.class.getName(),
				app.getPackageManager().resolveActivity(log, 0).activityInfo.name);
		assertTrue(error.isFinishing());

		// The viewer is built from the very intent the error screen started, so the log text must
		// travel in that intent.
		TextViewerActivity viewer = Robolectric.buildActivity(TextViewerActivity.class, log).setup().get();
		assertTrue(((TextView) viewer.findViewById(R.id.text)).getText().toString().contains("broken file"));
	}

	@Test
	public void withoutLog() {
		Application app = RuntimeEnvironment.getApplication();
		// A null throwable means there is no log to show.
		Intent intent = IntentUtils.createForErrorDialog("Viewer", "Cannot open", null, app);
		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
		assertEquals(View.GONE, error.findViewById(R.id.err_log_button).getVisibility());
		error.findViewById(R.id.err_ok_button).performClick();
		assertTrue(error.isFinishing());
	}
}
