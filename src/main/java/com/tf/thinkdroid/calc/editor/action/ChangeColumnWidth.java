package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Sets the width of the selected columns, in characters, on a seek bar that starts at the active
 * column's width.
 * Implements DialogInterface.OnClickListener so this action can itself take the dialog's button
 * clicks.
 */
public class ChangeColumnWidth extends CalcEditorAction implements DialogInterface.OnClickListener {

	/** The widest column, in characters. */
	private static final int MAX_CHARS = 255;

	private Dialog dialog;
	
	private Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_seekbar, null);
		SeekBar bar = (SeekBar) view.findViewById(R.id.calc_seekbar);
		bar.setMax(MAX_CHARS);
		bar.setOnSeekBarChangeListener(new ChangeColumnWidthSeekBarListener(
				(TextView) view.findViewById(R.id.calc_seekbar_text), getActivity().getString(R.string.calc_label_col_chars) + ": %d"));
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.calc_title_col_width).setView(view)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		if (dialog == null) {
			dialog = createDialog();
		}
		dialog.show();
		CVColInfoMgr infos = getActivity().getEditorBookView().getCurrentSheet().getColInfoMgr();
		int col = getActivity().getEditorBookView().getCurrentSheet().getSelection().getActiveCol();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.calc_seekbar);
		bar.setProgress((int) Math.round(infos.getColWidth(col) / infos.getAverageCharWidth()));
	}

	/**
	 * OK sets the columns of the selection to the bar's width and tells the activity with
	 * "sizeChanged".
	 */
	@Override
	public void onClick(DialogInterface d, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVColInfoMgr infos = sheet.getColInfoMgr();
		int chars = ((SeekBar) dialog.findViewById(R.id.calc_seekbar)).getProgress();
		CVRange range = sheet.getSelection().getCurRef();
		infos.setColWidth(range.getCol1(), range.getCol2(), (short) (infos.getAverageCharWidth() * chars + .5));
		fireEvent(sheet, "sizeChanged", null, range);
	}

	public ChangeColumnWidth(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
