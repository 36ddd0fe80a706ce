/*
 * Routes key presses for the Write viewer: only the search key is handled, opening the find
 * dialog; key up and multiple-key events are never handled here.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

public class KeyHandler extends com.tf.thinkdroid.common.app.KeyHandler {
	
	public KeyHandler(WriteActivity activity) {
		super(activity);
	}

	public WriteActivity getWriteActivity() {
		return ((WriteActivity)getActivity());
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The key event rides in the extras so the find action can see it.
		TFAction.Extras extras = new TFAction.Extras(1);
		TFAction.setExtraKeyEvent(extras, keyEvent);
		
		WriteActivity activity = getWriteActivity();
		AndroidRootView rootView = activity.getRootView();

		boolean ret = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: 
			// Only the first press opens the dialog, so holding the key does not reopen it;
			// without a root view the key is left unhandled.
			if (keyEvent.getRepeatCount() == 0) { 
				if (rootView != null) {
					activity.getAction(R.id.write_action_show_find_dialog).action(extras);
					ret = true;
				}
			}
			break;
		}
		
		return ret;
	}

	@Override
	protected boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	protected boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
		return false;
	}
}
