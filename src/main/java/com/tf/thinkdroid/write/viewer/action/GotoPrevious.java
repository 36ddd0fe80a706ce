/*
 * Scrolls the activity's container view up by one page with pageScroll(View.FOCUS_UP), then calls
 * restartTimeOut on the activity; extras are ignored.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.View;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class GotoPrevious extends WriteAction {

    public GotoPrevious(WriteActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        getActivity().getContainerView().pageScroll(View.FOCUS_UP);
        getActivity().restartTimeOut();
    }
}
