package com.tf.thinkdroid.show.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.CompoundButton;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Base for Show actions. Without a result code, doIt launches the invoking intent or runs perform
 * inline. With a result code, it runs the matching performOn hook. A true return marks the active
 * slide modified.
 */
public abstract class ShowAction extends TFAction implements
		CompoundButton.OnCheckedChangeListener {

	public static final String EXTRA_ACTION_TYPE = "show.action.type";

	public static void setExtraActionType(TFAction.Extras extras, String type) {
		if (extras != null) {
			extras.put(EXTRA_ACTION_TYPE, type);
		}
	}

	public static String getExtraActionType(TFAction.Extras extras) {
		Object o = extras == null ? null : extras.get(EXTRA_ACTION_TYPE);
		return o == null ? ShowActionType.NOTHING.toString() : o.toString();
	}

	private boolean modified;

	public static enum ShowActionType {
		/** No action */
		NOTHING,
		/** Open slide show navigation view */
		SLIDE_SHOW_NAVIGATION,
		/** Show font size options */
		FONT_SIZE,
		/** Shape style options */
		SHAPE_STYLE,
		/** Font style options */
		FONT_STYLE,
		/** Edit text dialog */
		EDIT_TEXT_DIALOG,
		/** Edit text dialog and open the font size spinner */
		EDIT_TEXT_DIALOG_FONT_SIZE,
	}

	public ShowAction(ShowActivity activity, int actionid) {
		super(activity, actionid);
	}

	public ShowActivity getActivity() {
		return (ShowActivity) super.getActivity();
	}

	private static void startActivity(ShowActivity activity, Intent intent,
			int actionId) throws ActivityNotFoundException {
		// A negative action id starts the activity without requesting a result.
		if (actionId >= 0) {
			activity.startActivityForResult(intent, actionId);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * Override this to perform the action on the result ok. Extras has the
	 * information of Intent and ActionType.
	 */
	protected boolean performOnOK(Extras extras) {
		return false;
	}

	/**
	 * Override this to perform the action on the result cancel. Extras has the
	 * information of Intent and ActionType.
	 */
	protected boolean performOnCanceled(Extras extras) {
		return false;
	}

	/**
	 * Override this to perform the action on the result first user. Extras has
	 * the information of Intent and ActionType.
	 */
	protected boolean performOnFirstUser(Extras extras) {
		return false;
	}

	/**
	 * Override this to perform the action on activity start / result. Extras
	 * has the information of Intent and ActionType.
	 */
	protected boolean perform(Extras extras) {
		return false;
	}

	/**
	 * Override this to alter ActivityNotFoundException handling.
	 */
	protected boolean performOnActivityNotFound(Extras extras,	ActivityNotFoundException e) {
		e.printStackTrace();
		String msg = e.getLocalizedMessage();
		getActivity().showToastMessage(msg);
		return false;
	}

	/**
	 * Override this to set the intent to invoke. null intent performs the
	 * action inline.
	 */
	protected Intent getInvokingIntent() {
		return null;
	}

	protected void markModified() {
		ShowActivity editor = this.getActivity();
		Slide selectedSlide = editor.getActiveSlide();
		// Requires an active slide, or this throws NullPointerException.
		int index = selectedSlide.getDocument().getSlide(selectedSlide);
		editor.getCore().getDocumentController().fireDocumentChangeEvent(this, 6,
				index, selectedSlide);
	}

	/**
	 * Runs the action with the new checked state in its extras.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Extras extras = new Extras();
		extras.put("thinkdroid.action.checked", isChecked);
		action(extras);
	}

	protected void invokeIntentAction(Extras extras) {
		Intent intent = this.getInvokingIntent();
		// Resets the follow-up action type before the hooks run, so perform may still override it.
		setExtraActionType(extras, ShowActionType.NOTHING.toString());
		if (intent != null) {
			try {
				ShowAction.startActivity(this.getActivity(), intent, this.getActionID());
				// Launching never counts as a change. The result hooks decide that later.
				this.modified = false;
			} catch (ActivityNotFoundException e) {
				this.modified = this.performOnActivityNotFound(extras, e);
			}
		} else {
			this.modified = this.perform(extras);
		}
	}

	protected void doIt(Extras extras) {
		final Integer resultCode = this.getExtraResultCode(extras);
		if (resultCode == null) {
			this.invokeIntentAction(extras);
		} else {
			switch (resultCode.intValue()) {
			case Activity.RESULT_OK:
				this.modified = this.performOnOK(extras);
				break;

			case Activity.RESULT_CANCELED:
				this.modified = this.performOnCanceled(extras);
				break;

			case Activity.RESULT_FIRST_USER:
				this.modified = this.performOnFirstUser(extras);
				break;

			// Any other result code is ignored and never marks the slide.
			default:
				this.modified = false;
				break;
			}
		}
		if (modified) {
			this.markModified();
		}
	}
}
