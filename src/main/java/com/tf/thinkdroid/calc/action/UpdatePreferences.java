/*
 * An action that, when run, tells the hosting viewer activity that its preferences have changed so
 * it can apply them; the extras passed in are never read.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Runs when the preferences screen returns: the viewer applies the changed preferences.
 */
public class UpdatePreferences extends CalcViewerAction {
    public UpdatePreferences(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        getActivity().onPreferencesChanged();
    }
}
