/*
 * Offers fixed zoom levels from the calc_zoom_values resource in a list dialog and applies the
 * picked one to the viewer. The constructor converts the stored percentages into factors once, and
 * the dialog is built on first use and reused.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.sg.R;

import java.text.NumberFormat;

public class ZoomList extends CalcViewerAction implements
		DialogInterface.OnClickListener {
	private float[] zoomValues;

	private Dialog dialog;

	public ZoomList(TFActivity activity, int actionID) {
		super(activity, actionID);

		int[] values = activity.getResources().getIntArray(
				R.array.calc_zoom_values);
		int length = values.length;

		zoomValues = new float[length];

		for (int i = 0; i < length; ++i) {
			// Converts a percent to a factor: 150 becomes 1.5, which the percent NumberFormat
			// shows again as 150%.
			zoomValues[i] = (float) values[i] / 100f;
		}
	}
	
	private Dialog createDialog() {
		String[] items = new String[zoomValues.length];
		NumberFormat numberFormat = NumberFormat.getPercentInstance();
		for(int i=items.length-1; i>=0; --i) {
			items[i] = numberFormat.format(zoomValues[i]);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.calc_title_select_zoom);
		builder.setItems(items, this);

		return builder.create();
	}
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		if(dialog == null) {
			dialog = createDialog();
		}
		dialog.show();
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		float zoom;
		// An index outside the array is logged and ignored; the finally block dismisses the dialog
		// in both cases, before any zoom is applied.
		try {
			zoom = this.zoomValues[which];
		} catch (RuntimeException e) {
			Log.e("ShowZoomDialog", "unexpected exception", e);
			return;
		} finally {
			dialog.dismiss();
		}
		CalcViewerActivity context = getActivity();
		context.setZoomFactor(zoom);
	}
}
