/*
 * Opens the CalcPreferences screen for result, using calc_action_update_preferences as the request
 * code instead of this action's own ID, so the returned result is matched to that update action.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.sg.R;

public class Preferences extends CalcViewerAction {

	public Preferences(TFActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		CalcViewerActivity context = getActivity();
		int requestCode = R.id.calc_action_update_preferences;
		Intent intent = new Intent(context, CalcPreferences.class);
		context.startActivityForResult(intent, requestCode);
	}
}
