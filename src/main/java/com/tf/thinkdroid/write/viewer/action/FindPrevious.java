/*
 * Moves the selection focus back to the previous search match when the finder view's previous
 * control fires. onPrevious calls action with no extras, and doIt steps the focus back while
 * holding the selection lock, which finally always releases.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Selection;

public class FindPrevious extends AbstractFind implements FinderView.OnPreviousListener {


    public FindPrevious(WriteActivity activity, int id) {
        super(activity, id);
    }
    
    @Override
    protected void doIt(TFAction.Extras extras) {
        Selection selection = getActivity().getDocument().getSelection();
        
        try {
            selection.lock();
            selection.focusPrevious();
            done(null);
        } finally {
            selection.unlock();
        }
    }
    @Override
    public void onPrevious() {
        action(null);
    }

}
