/*
 * Starts ScribblePadActivity and feeds touch events straight to its ScribblePad to draw one
 * stroke. It then fires the activity's done or delete action and checks the pad, the result code
 * and the "shapes" extra of the result intent.
 */
package com.tf.thinkdroid.scribblepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tf.thinkdroid.sg.R;

/**
 * The scribble pad: a stroke drawn with the finger comes back as a shape when the user is done.
 */
@RunWith(RobolectricTestRunner.class)
public class ScribblePadActivityTest {

	/**
	 * Down time and event time are the same instant, and each event is recycled once dispatched.
	 */
	private static void touch(ScribblePad pad, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = com.tf.thinkdroid.Start.touch(action, t, t, x, y);
		pad.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void drawAndReturnShapes() {
		// These canvas size extras come back as the first result line, "400,300".
		Intent intent = new Intent().putExtra("canvas.width", 400).putExtra("canvas.height", 300);
		ScribblePadActivity activity = Robolectric.buildActivity(ScribblePadActivity.class, intent).setup().get();
		ScribblePad pad = activity.getScribblePad();
		assertTrue(pad.isEmpty());

		// One stroke: down, two moves, and up at the last point. The up ends the stroke, so the
		// pad is no longer empty.
		touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
		touch(pad, MotionEvent.ACTION_MOVE, 60, 40);
		touch(pad, MotionEvent.ACTION_MOVE, 100, 90);
		touch(pad, MotionEvent.ACTION_UP, 100, 90);
		assertFalse(pad.isEmpty());

		// Done sets RESULT_OK with the shapes string and finishes the activity. The string holds
		// three lines: the canvas size, then the two lines checked below.
		activity.getAction(R.id.scribblepad_action_done).action(null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String[] lines = shadowOf(activity).getResultIntent().getStringExtra("shapes").split("\n");
		assertEquals(3, lines.length);
		assertEquals("400,300", lines[0]);
		// 80 x 70 from the first to the last point of the stroke
		assertTrue(lines[1], lines[1].endsWith(",80,70"));
		assertTrue(lines[2], lines[2].startsWith("none,ff000000,10.0,M "));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteSelectedShape() {
		// No size extras here, since only the delete action is checked.
		ScribblePadActivity activity = Robolectric.buildActivity(ScribblePadActivity.class).setup().get();
		ScribblePad pad = activity.getScribblePad();
		touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
		touch(pad, MotionEvent.ACTION_MOVE, 80, 80);
		touch(pad, MotionEvent.ACTION_UP, 80, 80);
		// Delete removes the stroke just drawn, leaving the pad empty.
		activity.getAction(R.id.scribblepad_action_delete).action(null);
		assertTrue(pad.isEmpty());
	}
}
