package com.tf.thinkdroid.common.widget.track;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.RectF;
import android.view.MotionEvent;

/** Resizing a shape with its handles, as the presentation's drawing tracker does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBoundsTrackerTest {

	/**
	 * A shape 100 wide and 60 high, turned 90 degrees: its bottom right handle shows at 120/180
	 * and its top left one at 180/80. Dragging the first one 20 down widens the shape by 20 and
	 * leaves the other where it shows.
	 */
	@Test
	public void cornerOfARotatedShapeFollowsTheFinger() {
		final RectF[] changed = new RectF[1];
		ShapeBoundsTracker<Object> tracker = new ShapeBoundsTracker<Object>(RuntimeEnvironment.getApplication(),
				new ShapeBoundsTracker.Adapter<Object>() {
					public Object findShapeAt(float x, float y) { return null; }
					public RectF getShapeBounds(Object target) { return new RectF(100, 100, 200, 160); }
					public float getShapeRotation(Object target) { return 90; }
					public boolean isRotatationChangeable(Object target) { return false; }
					public void onBoundsChanged(Object target, RectF oldRect, RectF newRect) { changed[0] = new RectF(newRect); }
					public void onRotationChanged(Object target, float oldAngle, float newAngle) {}
				}, 8);
		tracker.setTarget("shape");
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 180, 0);
		MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 200, 0);
		tracker.onDown(down);
		tracker.onScroll(down, move, 0, -20);
		tracker.onUp(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 200, 0));
		assertEquals(new RectF(90, 110, 210, 170), changed[0]);
	}
}
