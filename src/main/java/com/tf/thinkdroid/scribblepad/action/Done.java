/*
 * Ends the scribble pad through the exit action with saving forced on, so no save-or-discard
 * prompt is shown.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.sg.R;

public class Done extends ScribblePadAction {

	public Done(ScribblePadActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(Extras extras) {
		getActivity().getAction(R.id.scribblepad_action_exit).action(Exit.createExtras(extras, true));
	}
}
