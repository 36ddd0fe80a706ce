/*
 * Moves the selection focus to the next search match when the finder view's next control fires.
 * onNext calls action with no extras, and doIt advances the focus while holding the selection
 * lock, which finally always releases.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Selection;

public class FindNext extends AbstractFind implements FinderView.OnNextListener {

    public FindNext(WriteActivity activity, int id) {
        super(activity, id);
    }
    
    @Override
    protected void doIt(TFAction.Extras extras) {
        Selection selection = getActivity().getDocument().getSelection();

        try {
            selection.lock();
            selection.focusNext();
            done(null);
        } finally {
            selection.unlock();
        }
    }
    
    @Override
    public void onNext() {
        action(null);
    }
}
