/*
 * Zooms the view in inline: with no invoking intent, ShowAction calls perform, whose false result
 * leaves the document unmodified.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.show.ShowActivity;

/**
 * Zoom-in action.
 *
 */
public class ZoomInAction extends ShowAction {
	
	public ZoomInAction(ShowActivity activity, int actionid) {
		super(activity, actionid);
	}
	
	@Override
	protected boolean perform(Extras extras) {
		ShowActivity activity = this.getActivity();
		activity.getViewHandler().zoomIn();
		return false;
	}

}
