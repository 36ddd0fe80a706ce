/*
 * Passes a picked Integer colour on to the pad as the fill. The value 0 becomes null, so
 * ScribbleShape paints no fill and writes "none". A selection that is not an Integer changes
 * nothing.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

/**
 * Gives the selected shape and the next strokes the colour picked for filling; the colour 0
 * (none) means no fill.
 */
public class FillColor extends ScribblePadAction {

	public FillColor(ScribblePadActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(Extras extras) {
		Object selected = getExtraSelected(extras);
		if (selected instanceof Integer) {
			Integer color = (Integer) selected;
			getActivity().getScribblePad().setFillColorToSelectedShapes(color.intValue() == 0 ? null : color);
		}
	}
}
