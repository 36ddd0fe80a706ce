/*
 * Opens the colour chooser activities on pick-colour intents and picks from the standard list and
 * the natural palette, reading the color and automatic extras back from the result. The standard
 * list is compared with the colour array resource so that list positions and array indices can be
 * matched up.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.IntentUtils;

/**
 * The colour chooser a toolbar colour button opens: its standard list and its natural palette
 * give the picked colour back.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorChooserTest {

	@Test
	public void pickStandardColor() {
		Context app = RuntimeEnvironment.getApplication();
		// One intent serves both checks: it must resolve to ColorChooser, and it also drives
		// StandardColorChooser directly.
		Intent intent = IntentUtils.createForPickColor("Fill", false, false, true);
		assertEquals(ColorChooser.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// Only checks that ColorChooser sets up for this intent without failing; the picking goes
		// through StandardColorChooser.
		Robolectric.buildActivity(ColorChooser.class, intent).setup();

		StandardColorChooser standard = Robolectric.buildActivity(StandardColorChooser.class, intent).setup().get();
		ListView list = standard.getListView();
		int[] colors = app.getResources().getIntArray(R.array.colorchooser_standard_color_value);
		// The automatic entry comes first; "none" (index 0 of the array) is left out.
		assertEquals(colors.length, list.getAdapter().getCount());
		// Position 1 is the first real colour, so its value is colors[1]; a picked colour carries
		// no automatic extra.
		list.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(standard).getResultCode());
		Intent result = shadowOf(standard).getResultIntent();
		assertEquals(colors[1], result.getIntExtra("color", 0));
		assertFalse(result.hasExtra("automatic"));

		// A fresh chooser is built because the first one has already finished with its result;
		// position 0 is the automatic entry and comes back with automatic set to true.
		standard = Robolectric.buildActivity(StandardColorChooser.class, intent).setup().get();
		standard.getListView().performItemClick(null, 0, 0);
		assertEquals(true, shadowOf(standard).getResultIntent().getBooleanExtra("automatic", false));
	}

	@Test
	public void eachStandardColorIsPreviewedInItsOwnColor() {
		Intent intent = IntentUtils.createForPickColor("Fill", false, false, true);
		ListView list = Robolectric.buildActivity(StandardColorChooser.class, intent).setup().get().getListView();
		int[] colors = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.colorchooser_standard_color_value);
		// Sized 3 so that list positions 1 and 2 index it directly; slot 0, the automatic entry,
		// is not checked.
		GradientDrawable[] previews = new GradientDrawable[3];
		for (int i = 1; i <= 2; i++) {
			// Each row view is built from the adapter, and its color_preview background is
			// expected to be a GradientDrawable holding that row's colour.
			previews[i] = (GradientDrawable) list.getAdapter().getView(i, null, list).findViewById(R.id.color_preview).getBackground();
		}
		assertEquals(colors[1], previews[1].getColor().getDefaultColor());
		assertEquals(colors[2], previews[2].getColor().getDefaultColor());
	}

	@Test
	public void pickNaturalColor() {
		Intent intent = IntentUtils.createForPickColor("Line", true, true, false);
		NaturalColorChooser natural = Robolectric.buildActivity(NaturalColorChooser.class, intent).setup().get();
		// Pressing OK without choosing anything still gives RESULT_OK and a color extra; the
		// colour's value is not checked.
		natural.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(natural).getResultCode());
		assertEquals(true, shadowOf(natural).getResultIntent().hasExtra("color"));
	}
}
