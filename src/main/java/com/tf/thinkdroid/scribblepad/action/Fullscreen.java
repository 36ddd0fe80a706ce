/*
 * Toggles the activity's full-screen mode and keeps the menu item in step with it.
 */
package com.tf.thinkdroid.scribblepad.action;

import android.view.MenuItem;

import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.sg.R;

public class Fullscreen extends ScribblePadAction {

	public Fullscreen(ScribblePadActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(Extras extras) {
		getActivity().toggleFullScreenMode();
	}

	@Override
	public void onPrepareMenuItem(MenuItem menuItem) {
		if (getActivity() != null) {
			// Icon and title both come from the same mode check, so they always name the same
			// mode: the one the toggle would switch to.
			menuItem.setIcon(getActivity().isFullScreenMode() ? R.drawable.ic_menu_normal_screen
					: R.drawable.ic_menu_full_screen);
			menuItem.setTitle(getActivity().isFullScreenMode() ? R.string.menu_normal_screen
					: R.string.menu_full_screen);
		}
	}
}
