/*
 * Checks that an Actionbar item is hidden in limited mode and shown again once that mode is turned
 * off. A separator's drawable serves to find the item's view. An item counts as shown only when it
 * and every container between it and the bar are visible.
 */
package com.tf.thinkdroid.common.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tf.thinkdroid.common.util.DependencyInjector;

/** The toolbar-based action bar of the older platforms. */
@RunWith(RobolectricTestRunner.class)
public class ActionbarTest {

	/**
	 * Depth-first search for the ImageView whose drawable is this exact instance (compared with
	 * ==), or null if none is found. Views that are not groups skip the loop.
	 */
	private static View showing(View v, Drawable d) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() == d)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = showing(((ViewGroup) v).getChildAt(i), d);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The item must lie inside bar: the walk climbs parents and stops at bar, so bar's own
	 * visibility is never checked.
	 */
	private static boolean shown(View item, View bar) {
		for (View v = item; v != bar; v = (View) v.getParent())
			if (v.getVisibility() != View.VISIBLE)
				return false;
		return true;
	}

	/** Limited mode hides the bar's items; leaving it shows them again. */
	@Test
	public void limitedModeOffShowsTheItemsAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DependencyInjector.ensureInit(activity);
		Actionbar bar = new Actionbar(activity);
		Drawable separator = new ColorDrawable(Color.RED);
		bar.addSeparator(separator);
		View item = showing(bar, separator);
		bar.setLimitedMode(true);
		assertFalse(shown(item, bar));
		bar.setLimitedMode(false);
		assertTrue(shown(item, bar));
	}
}
