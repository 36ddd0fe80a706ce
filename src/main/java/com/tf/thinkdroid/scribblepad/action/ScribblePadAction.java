/*
 * Base class for the pad's actions. The constructor takes only a ScribblePadActivity, and
 * getActivity relies on that to narrow the inherited result by a cast, so subclasses can reach
 * getScribblePad.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

/**
 * An action of the scribble pad screen.
 */
public abstract class ScribblePadAction extends TFAction {

	public ScribblePadAction(ScribblePadActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	public ScribblePadActivity getActivity() {
		return (ScribblePadActivity) super.getActivity();
	}
}
