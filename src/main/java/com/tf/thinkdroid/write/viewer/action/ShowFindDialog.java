/*
 * Toggles the find bar, which is part of the activity's layout, between visible and gone. When the
 * bar closes itself, focus goes back to the document's root view.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.View;

import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class ShowFindDialog extends WriteAction {
    private FinderView mDialog;
    
    public ShowFindDialog(WriteActivity activity, int id) {
        super(activity, id);
        mDialog = (FinderView)getActivity().findViewById(R.id.write_control_find);
        mDialog.setOnCloseListener(new FinderView.OnCloseListener() {
            @Override
            public void onClose() {
                // The null checks cover a close that happens when the activity or its root view is
                // not available.
                if(getActivity() != null && getActivity().getRootView() != null)
                    getActivity().getRootView().requestFocus();
            }
        });
    }
    
    @Override
    protected void doIt(Extras extras) {
        // Gone rather than invisible, so the bar gives up its layout space while hidden.
        mDialog.setVisibility((mDialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }
}
