/*
 * Applies the selected size as a character attribute over all the text of the active shape through
 * ShowTextUtils, then redraws and marks the document modified. A missing shape, a missing size or
 * a shape without text returns false with no change.
 */
package com.tf.thinkdroid.show.action;

import java.util.Collections;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowTextUtils;

/**
 * Sets the size (the selected points) of all the text of the selected shape.
 */
public class FormatTextFontSizeAction extends ShowAction {

	public FormatTextFontSizeAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected boolean perform(TFAction.Extras extras) {
		Object size = TFAction.getExtraSelected(extras);
		IShape shape = getActivity().getActiveShape();
		// Any Number is accepted and converted with floatValue, so an Integer 18 becomes 18.0f.
		if (!(size instanceof Number) || shape == null) {
			return false;
		}
		SimpleAttributeSet attr = new SimpleAttributeSet();
		ShowStyleConstants.setFontSize(attr, ((Number) size).floatValue());
		if (!ShowTextUtils.setTextAttributes(Collections.singletonList(shape), attr, false)) {
			return false;
		}
		getActivity().invalidateActiveSlide();
		markModified();
		return true;
	}
}
