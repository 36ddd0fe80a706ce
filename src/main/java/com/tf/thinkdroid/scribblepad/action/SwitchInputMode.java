/*
 * Flips the scribble pad between modes 1 and 2 and sets this action's toolbar icon and title to
 * match the mode just chosen.
 */
package com.tf.thinkdroid.scribblepad.action;

import android.content.res.Resources;

import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.scribblepad.ScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.sg.R;

public class SwitchInputMode extends ScribblePadAction {

	public SwitchInputMode(ScribblePadActivity activity, int actionId) {
		super(activity, actionId);
	}

	private void switchInputMode() {
		int mode;
		int iconId;
		int textId;
		ScribblePadActivity activity = getActivity();
		ScribblePad pad = activity.getScribblePad();
		// Mode 1 goes to 2 and any other mode goes to 1.
		if (pad.getMode() == 1) {
			mode = 2;
			iconId =  R.drawable.scribble_pad_draw;
			textId = R.string.label_switch_to_draw_mode;
		}
		else {
			mode = 1;
			iconId =  R.drawable.scribble_pad_pan;
			textId = R.string.label_switch_to_pan_mode;
		}
		final TouchToolbars toolbars = activity.getTouchToolbars();
		// The local R hides the generated resource class from here on, so the drawable and string
		// ids must be read into iconId and textId before this line.
		final Resources R = activity.getResources();
		int actionId = getActionID();
		pad.setMode(mode);
		toolbars.setIcon(actionId, R.getDrawable(iconId));
		toolbars.setTitle(actionId, R.getString(textId));
	}

	@Override
	protected void doIt(Extras extras) {
		switchInputMode();
	}
}
