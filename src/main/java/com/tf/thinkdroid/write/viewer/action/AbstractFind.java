/*
 * Base for find actions: the keyword travels in action extras, and done reports a search's outcome
 * by scrolling to the current match and showing a message in the finder view, on the UI thread.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Selection;

public abstract class AbstractFind extends WriteAction {

	public AbstractFind(WriteActivity activity, int actionId) {
		super(activity, actionId);
	}

	public static CharSequence getExtraKeyword(TFAction.Extras extras) {
		// Null extras yield null; setExtraKeyword needs non-null extras.
		return (CharSequence) ((extras != null) ? extras.get("write.action.find.keyword") : null);
	}

	public static void setExtraKeyword(TFAction.Extras extras, CharSequence keyword) {
		extras.put("write.action.find.keyword", keyword);
	}

	private void _done(CharSequence keyword) {
		WriteActivity activity = getActivity();
		Selection selection = activity.getDocument().getSelection();

		if (selection.current() != null) {
			activity.getRootView().repaint();
			activity.ensureVisibility(selection.current());
		}

		String message;

		// Without a selection, a no-match message shows only for a non-empty keyword. Otherwise
		// the focus index is made one-based, e.g. focus 2 of 5 matches shows 3 and 5.
		if (!selection.hasSelection()) {
			message = (keyword != null && keyword.length() != 0) ? 
					activity.getString(R.string.write_msg_no_match) : "";
		} else {
			message = String.format(
					activity.getString(R.string.write_msg_matches), 
					activity.getDocument().getSelection().getFocus() + 1, 
					activity.getDocument().getSelection().size());
		}

		activity.getFinderView().showMessageAndHideProgress(message);
	}
	
	protected void done(final CharSequence keyword) {
		WriteActivity activity = getActivity();

		// Called off the UI thread, the report is posted to the activity handler.
		if (activity.isUiThread()) {
			_done(keyword);
		} else {
			activity.getHandler().post(new Runnable() {
				public void run() {
					_done(keyword);
				}
			});
		}
	}
}
