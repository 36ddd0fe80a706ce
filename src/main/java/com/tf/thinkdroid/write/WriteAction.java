/*
 * Base for viewer actions bound to a WriteActivity. An action counts as enabled only when the
 * activity exists, has finished loading, and has both a root view and a document, and menu items
 * follow that state when the menu is prepared.
 */
package com.tf.thinkdroid.write;

import android.view.MenuItem;

import com.tf.thinkdroid.common.app.TFAction;

public abstract class WriteAction extends TFAction {

    public WriteAction(WriteActivity activity, int id) {
        super(activity, id);
    }

    @Override
    public WriteActivity getActivity() {
        return (WriteActivity)super.getActivity();
    }

    public boolean isEnabled() {
        WriteActivity activity = this.getActivity();

        return activity != null
            && activity.isLoadCompleted()
            && activity.getRootView() != null
            && activity.getDocument() != null;
    }

    @Override
    public void onPrepareMenuItem(MenuItem item) {
        boolean enabled = this.isEnabled();
        item.setEnabled(enabled);
    }
}
