package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * An action for the <code>ACTION_ABOUT</code>.
 * 
 */
public class AboutAction extends ShowAction {

	public AboutAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	/**
	 * {@inheritDoc}
	 * The intent for the about screen.
	 * 
	 * @return the intent for the about screen.
	 */
	@Override
	protected Intent getInvokingIntent() {
		ShowActivity activity = getActivity();
	    // The about screen receives the app title string and the version name read from this
	    // activity's package.
	    return IntentUtils.createForAboutScreen(activity.getString(R.string.show_title_app),
	    		IntentUtils.getAppVersionName(activity));
	}
}
