/*
 * Scrolls the activity's container view to the top of its content with fullScroll(View.FOCUS_UP),
 * then calls restartTimeOut on the activity; extras are ignored.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.View;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class GotoBegin extends WriteAction {

    public GotoBegin(WriteActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        getActivity().getContainerView().fullScroll(View.FOCUS_UP);
        getActivity().restartTimeOut();
    }
}
