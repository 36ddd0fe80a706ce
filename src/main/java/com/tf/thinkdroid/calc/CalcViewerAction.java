/*
 * Base for viewer actions: getActivity casts the inherited activity to CalcViewerActivity, so that
 * call throws ClassCastException for any other activity type.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * @exclude
 */
public abstract class CalcViewerAction extends TFAction {

    public CalcViewerAction(TFActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    public final CalcViewerActivity getActivity() {
        return (CalcViewerActivity) super.getActivity();
    }
}
