package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Sets the height of the selected rows, in points, on a seek bar that starts at the active row's
 * height.
 * Implements DialogInterface.OnClickListener so this action can itself take the dialog's button
 * clicks.
 */
public class ChangeRowHeight extends CalcEditorAction implements DialogInterface.OnClickListener {

	/** The highest row, in points. */
	private static final int MAX_POINTS = 409;

	private Dialog dialog;

	private Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_seekbar, null);
		SeekBar bar = (SeekBar) view.findViewById(R.id.calc_seekbar);
		bar.setMax(MAX_POINTS);
		bar.setOnSeekBarChangeListener(new ChangeRowHeightSeekBarListener(
				(TextView) view.findViewById(R.id.calc_seekbar_text), getActivity().getString(R.string.calc_label_row_points) + ": %d"));
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.calc_title_row_height).setView(view)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		if (dialog == null) {
			dialog = createDialog();
		}
		dialog.show();
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVRow row = sheet.get(sheet.getSelection().getActiveRow());
		((SeekBar) dialog.findViewById(R.id.calc_seekbar)).setProgress(sheet.getRowHeight(row) / 20);
	}

	/**
	 * OK sets the rows of the selection to the bar's height (20 twips a point) and tells the
	 * activity with "sizeChanged".
	 */
	@Override
	public void onClick(DialogInterface d, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		short twips = (short) (((SeekBar) dialog.findViewById(R.id.calc_seekbar)).getProgress() * 20);
		CVRange range = sheet.getSelection().getCurRef();
		for (int r = range.getRow1(); r <= range.getRow2(); r++) {
			sheet.newRow(r).setSize(twips);
		}
		fireEvent(sheet, "sizeChanged", null, range);
	}

	public ChangeRowHeight(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
