/*
 * Measures a ContentView holding one TextView at an exact width of 200. It checks that the
 * separator lines before and after the child (children 0 and 2) are each 1 dip high and span the
 * width inside the padding.
 */
package com.tf.thinkdroid.common.widget.popup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A popup's content: its children between separator lines. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {

	@Test
	public void separatorsAreLinesAcrossTheContent() {
		Context context = RuntimeEnvironment.getApplication();
		ContentView view = new ContentView(context);
		view.addView(new TextView(context));
		// Height is UNSPECIFIED, so the lines' heights come from ContentView itself. With no
		// padding, each line must measure 200 wide.
		view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// the line before the child and the one after it
		for (int i : new int[] { 0, 2 }) {
			View line = view.getChildAt(i);
			assertEquals(KPopupUtils.dipToPixel(context, 1), line.getMeasuredHeight());
			// The measured width is compared together with its state bits, so the too-small bit
			// must also be clear.
			assertEquals(200 - view.getPaddingLeft() - view.getPaddingRight(), line.getMeasuredWidthAndState());
		}
	}
}
