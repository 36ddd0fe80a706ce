/*
 * Starts the colour picker through the invoking intent. On OK with a "color" extra, it sets that
 * colour as a character attribute over all the text of the active shape through ShowTextUtils,
 * then redraws and marks the document modified.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import java.util.Collections;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.show.ShowTextUtils;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Colours all the text of the selected shape with the colour picked.
 */
public class FormatTextFontColorAction extends ShowAction {

	public FormatTextFontColorAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected Intent getInvokingIntent() {
		return IntentUtils.createForPickColor(null, false, false, false);
	}

	@Override
	protected boolean performOnOK(TFAction.Extras extras) {
		Intent result = TFAction.getExtraIntent(extras);
		// Without this check, getIntExtra would return its default 0 and colour the text black.
		if (result == null || !result.hasExtra("color")) {
			return false;
		}
		int rgb = result.getIntExtra("color", 0);
		// Only the low 24 bits count: 0x336699 gives red 51, green 102 and blue 153, and any alpha
		// bits are dropped.
		MSOColor color = new MSOColor(new java.awt.Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF));
		IShape shape = getActivity().getActiveShape();
		if (shape == null) {
			return false;
		}
		SimpleAttributeSet attr = new SimpleAttributeSet();
		ShowStyleConstants.setFontColorIndex(attr, color);
		// The false argument makes it a character attribute. A shape without text returns false
		// here, so there is no redraw and no modified mark.
		if (!ShowTextUtils.setTextAttributes(Collections.singletonList(shape), attr, false)) {
			return false;
		}
		getActivity().invalidateActiveSlide();
		markModified();
		return true;
	}
}
