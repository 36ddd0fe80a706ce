/*
 * Shows a list dialog of zoom percentages and turns the user's pick into a call on the shared zoom
 * action, passing the current and chosen factors. In page view the list starts with an extra
 * fit-to-screen entry that goes to the fit-to-display action. Each entry is built from
 * ZoomControls.ZOOM_VALUES, so list positions and zoom values must stay aligned as described
 * below.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

import java.text.NumberFormat;
import java.util.Locale;

public class ShowZoomDialog extends WriteAction {
	public ShowZoomDialog(WriteActivity container, int id) {
		super(container, id);
	}

	private AlertDialog createDialog() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(R.string.write_menu_zoom);
		// Percent formatting multiplies by 100 and localizes, so a stored value of 150 becomes 1.5
		// and then shows as 150% in the default locale.
		NumberFormat nf = NumberFormat.getPercentInstance(Locale.getDefault());
		// Flow view has no fit-to-screen entry, so list index equals ZOOM_VALUES index; the else
		// branch shifts everything by one.
		if (getActivity().getRootView().isFlowView()) {
		String[] items = new String[ZoomControls.ZOOM_VALUES.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = nf.format(ZoomControls.ZOOM_VALUES[i] / 100f);
		}
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The old factor is read at click time, not when the dialog was built, so the zoom
				// action sees the real starting point.
				float newZoomFactor = ZoomControls.ZOOM_VALUES[which] / 100f;
				float oldZoomFactor = getActivity().getRootView().getZoomFactor();

				getActivity().getAction(R.id.write_action_zoom).action(Zoom.createExtras(oldZoomFactor, newZoomFactor));

				dialog.dismiss();
			}
		});
		} else {
			// The first entry fits the page to the screen; the rest are fixed zoom levels
			String[] items = new String[ZoomControls.ZOOM_VALUES.length + 1];
			items[0] = getActivity().getString(R.string.write_zoom_fit_to_screen);
			for (int i = 1; i < items.length; i++) {
				items[i] = nf.format(ZoomControls.ZOOM_VALUES[i - 1] / 100f);
			}
			dialog.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Index 0 is the fit-to-screen entry; index 3 maps to ZOOM_VALUES[2] because
					// of the one-slot shift.
					if (which == 0) {
						getActivity().getAction(R.id.write_action_zoom_fit_to_display).action(null);
					} else {
						float newZoomFactor = ZoomControls.ZOOM_VALUES[which - 1] / 100f;
						float oldZoomFactor = getActivity().getRootView().getZoomFactor();

						getActivity().getAction(R.id.write_action_zoom).action(Zoom.createExtras(oldZoomFactor, newZoomFactor));
					}

					dialog.dismiss();
				}
			});
		}
		return dialog.create();
	}
	
	protected void doIt(Extras data) {
		// A new dialog is built on each call, so the list always matches the current view mode;
		// the incoming data is not used.
		AlertDialog dialog = createDialog();
		dialog.show();
	}
}
