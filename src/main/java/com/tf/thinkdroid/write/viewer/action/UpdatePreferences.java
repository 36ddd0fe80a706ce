/*
 * Re-applies the user's preferences to the open document and rebuilds the root view's children
 * only when the flow-view setting actually changed.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

public class UpdatePreferences extends WriteAction {

	public UpdatePreferences(WriteActivity container, int id) {
		super(container, id);
	}

	protected void doIt(Extras data) {
		WriteActivity activity = getActivity();
		if (activity != null) {
			AndroidRootView rootView = activity.getRootView();
			if (rootView != null) {
				// The flow-view flag is captured before preferences are applied so the change can
				// be detected afterwards; other preference changes do not trigger a reload.
				boolean old = rootView.isFlowView();
				activity.onPreferencesChanged();
				if (old != rootView.isFlowView()) {
					rootView.loadChildren();		
				}
			}	
		}
	}
}
