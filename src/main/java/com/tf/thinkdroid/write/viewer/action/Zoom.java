/*
 * Applies a zoom change to the document's root view, with the old factor, new factor and a commit
 * flag carried in an Extras map under fixed keys. The static helpers build and read that map, and
 * the zoom dialog, zoom in/out and fit-to-display actions all route through it. On commit it shows
 * the new percentage and posts a scroll fix-up that keeps the vertical position scaled to the new
 * zoom.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class Zoom extends WriteAction {
	private static final String EXTRA_OLD_ZOOM_FACTOR = "write.action.zoom.old_zoom_factor";
	private static final String EXTRA_NEW_ZOOM_FACTOR = "write.action.zoom.new_zoom_factor";
	private static final String EXTRA_COMMIT = "write.action.zoom.commit";

	public Zoom(WriteActivity container, int id) {
		super(container, id);
	}

	public static Float getExtraNewZoomFactor(Extras data) {
		return (data != null) ? (Float) data.get(EXTRA_NEW_ZOOM_FACTOR) : null;
	}

	public static Float getExtraOldZoomFactor(Extras data) {
		return (data != null) ? (Float) data.get(EXTRA_OLD_ZOOM_FACTOR) : null;
	}

	public static boolean isExtraCommit(Extras data) {
		// A missing commit entry, or null data, counts as committed, so extras from the
		// two-argument createExtras always commit.
		return (data != null && data.containsKey(EXTRA_COMMIT)) ? ((Boolean) data.get(EXTRA_COMMIT)) : true;
	}

	@SuppressWarnings("boxing")
	public static void setExtraCommit(Extras data, boolean commit) {
		data.put(EXTRA_COMMIT, commit);
	}

	public static void setExtraNewZoomFactor(Extras data, float newZoomFactor) {
		data.put(EXTRA_NEW_ZOOM_FACTOR, newZoomFactor);
	}

	public static void setExtraOldZoomFactor(Extras data, float oldZoomFactor) {
		data.put(EXTRA_OLD_ZOOM_FACTOR, oldZoomFactor);
	}

	protected void doIt(Extras data) {
		Float newZoomFactor = Zoom.getExtraNewZoomFactor(data);
		Float oldZoomFactor = Zoom.getExtraOldZoomFactor(data);
		boolean commit = Zoom.isExtraCommit(data);

		// Without both factors there is nothing to apply or scale, so the action does nothing.
		if (newZoomFactor == null || oldZoomFactor == null) {
			return;
		}

		// The root view gets the commit flag too; an uncommitted change skips the toast and scroll
		// adjustment below.
		getActivity().getRootView().setZoomFactor(newZoomFactor, commit);
		
		if (commit) {
			updateUI(oldZoomFactor, newZoomFactor, true);
		}
	}

	public void updateUI(final float oldZoomFactor, final float newZoomFactor, boolean effect) {
		if (effect) {
			// The toast rounds to a whole percent, e.g. a factor of 1.234 shows as 123%.
			getActivity().showToastMessage(Math.round(100 * newZoomFactor) + "%");
		}

		// An unchanged factor needs no scroll adjustment, which also avoids a ratio of exactly one
		// being applied needlessly.
		if (oldZoomFactor != newZoomFactor) {
			// Keep the vertical position proportional to the new zoom
			getActivity().getHandler().post(new Runnable() {
				public void run() {
					// Scroll scales by the zoom ratio: going from 1.0 to 2.0 with scrollY 300
					// gives y = 600. It runs later from the activity's handler rather than inline.
					int y = Math.round(newZoomFactor / oldZoomFactor
							* getActivity().getContainerView().getScrollY());
					getActivity().getContainerView().scrollTo(0, y);
				}
			});

		}
	}
	
	/**
	 * Same as the two-argument form but stores an explicit commit flag, letting callers apply a
	 * zoom without the toast and scroll step.
	 */
	public static Extras createExtras(float oldZoomFactor, float newZoomFactor, boolean commit) {
		Extras data = createExtras(oldZoomFactor, newZoomFactor);
		setExtraCommit(data, commit);
		return data;
	}

	public static Extras createExtras(float oldZoomFactor, float newZoomFactor) {
		Extras data = new Extras(2);
		setExtraOldZoomFactor(data, oldZoomFactor);
		setExtraNewZoomFactor(data, newZoomFactor);
		return data;
	}
}
