/*
 * Cuts the selection by running the copy action and then the delete-backward action; with only a
 * caret, nothing happens.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

public class CutAction extends ShowEditTextAction {

    public CutAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        Range current = getDialog().getRootView().getSelection().current();
        if (current.isSelection()) {
            getActivity().getAction(R.id.show_action_edit_text_copy).action(extras);
            // Copy must run first, while the selection still holds the text; the delete-backward
            // action then removes the selected text.
            getActivity().getAction(R.id.show_action_edit_text_delete_backward).action(extras);
        }
    }
}
