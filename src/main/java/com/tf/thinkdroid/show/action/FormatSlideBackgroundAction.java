/*
 * Starts the colour picker through the invoking intent. On OK with a "color" extra, it fills the
 * active slide's background shape with that colour, then redraws and marks the document modified.
 * Any early return leaves the slide unchanged and yields false.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Fills the background of the active slide with the colour picked.
 */
public class FormatSlideBackgroundAction extends ShowAction {

	public FormatSlideBackgroundAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected Intent getInvokingIntent() {
		return IntentUtils.createForPickColor(null, false, false, false);
	}

	@Override
	protected boolean performOnOK(TFAction.Extras extras) {
		Intent result = TFAction.getExtraIntent(extras);
		// Without this check, getIntExtra would return its default 0 and paint the background
		// black.
		if (result == null || !result.hasExtra("color")) {
			return false;
		}
		int rgb = result.getIntExtra("color", 0);
		// Only the low 24 bits count: 0x336699 gives red 51, green 102 and blue 153, and any alpha
		// bits are dropped.
		MSOColor color = new MSOColor(new java.awt.Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
		Slide slide = getActivity().getActiveSlide();
		// The colour is set on the background shape, so a slide without one has nothing to fill.
		if (slide == null || slide.getBackground() == null) {
			return false;
		}
		IShape background = slide.getBackground();
		// Copying into a new FillFormat keeps the background's other fill settings and replaces
		// only the fill flag and colour.
		FillFormat fill = new FillFormat();
		if (background.getFillFormat() != null) {
			fill.putAll(background.getFillFormat());
		}
		fill.setFilled(true);
		fill.setColor(color);
		background.setFillFormat(fill);
		getActivity().invalidateActiveSlide();
		markModified();
		return true;
	}
}
