/*
 * Gives FormatAction a target list holding at most one element, the active shape, so an empty list
 * means no shape is selected. Subclasses decide the Data and Selection types.
 */
package com.tf.thinkdroid.show.action;

import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * A format action on the shape that is selected on the active slide.
 */
public abstract class FormatShapeAction<Data, Selection> extends FormatAction<IShape, Data, Selection> {

	protected FormatShapeAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected List<IShape> getTargets() {
		List<IShape> targets = new ArrayList<IShape>(1);
		IShape shape = getActivity().getActiveShape();
		if (shape != null) {
			targets.add(shape);
		}
		return targets;
	}
}
