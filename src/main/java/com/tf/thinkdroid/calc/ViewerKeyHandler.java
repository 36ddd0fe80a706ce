/*
 * Handles keys for the calc viewer; only the Search key is acted on, opening the finder view
 * through the activity, and every other key, key-up and repeat event returns false.
 */
package com.tf.thinkdroid.calc;

import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.KeyHandler;
import com.tf.thinkdroid.sg.R;

public class ViewerKeyHandler extends KeyHandler {

	public ViewerKeyHandler(CalcViewerActivity activity) {
		super(activity);
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			// A repeat count of 0 means only the first press counts, so holding the key down does
			// not reopen the finder.
			if(event.getRepeatCount() == 0) {
				CalcViewerActivity activity = (CalcViewerActivity)getActivity();
				activity.doAction(R.id.calc_action_show_finder_view, null);
				result = true;
			}
			break;
		}
		
		return result;
	}

	@Override
	protected boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	protected boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
