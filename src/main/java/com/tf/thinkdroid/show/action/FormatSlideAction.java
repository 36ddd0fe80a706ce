/*
 * Gives FormatAction a target list holding at most one element, the active slide, so an empty list
 * means there is no active slide. Subclasses decide the Data and Selection types.
 */
package com.tf.thinkdroid.show.action;

import java.util.ArrayList;
import java.util.List;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * A format action on the active slide.
 */
public abstract class FormatSlideAction<Data, Selection> extends FormatAction<Slide, Data, Selection> {

	protected FormatSlideAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected List<Slide> getTargets() {
		List<Slide> targets = new ArrayList<Slide>(1);
		Slide slide = getActivity().getActiveSlide();
		if (slide != null) {
			targets.add(slide);
		}
		return targets;
	}
}
