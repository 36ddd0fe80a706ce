/*
 * Starts the colour picker through the invoking intent. On OK with a "color" extra, it gives the
 * active shape a stroked LineFormat in that colour, then redraws and marks the document modified.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Colours the line of the selected shape with the colour picked.
 */
public class FormatShapeLineColorAction extends ShowAction {

	public FormatShapeLineColorAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected Intent getInvokingIntent() {
		return IntentUtils.createForPickColor(null, false, false, false);
	}

	@Override
	protected boolean performOnOK(TFAction.Extras extras) {
		Intent result = TFAction.getExtraIntent(extras);
		// Without this check, getIntExtra would return its default 0 and colour the line black.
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
		// Copying into a new LineFormat keeps the shape's other line settings, such as width,
		// while the old format object is left as it was.
		LineFormat line = new LineFormat();
		if (shape.getLineFormat() != null) {
			line.putAll(shape.getLineFormat());
		}
		line.setStroked(true);
		line.setColor(color);
		shape.setLineFormat(line);
		getActivity().invalidateActiveSlide();
		markModified();
		return true;
	}
}
