/*
 * Asks for a cell reference in a dialog and moves the sheet view to it. On OK the text gets its
 * sheet name quoted if needed, is turned by the book's formula generator into a reference list and
 * evaluated against the active sheet. A CVRegion result switches sheet when needed and moves to
 * the region's first cell, while any other result or exception shows an invalid-reference toast.
 * The dialog is built once and reused.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.formula.CVFormulaManager;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.sg.R;

public class Goto extends CalcViewerAction implements View.OnClickListener,
		DialogInterface.OnClickListener {

	private Dialog dialog;

	public Goto(TFActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * Quotes the sheet part before the first '!' when it needs it. For example, if shouldBeBraced
	 * accepts "My Sheet", then "My Sheet!A1" becomes "'My Sheet'!A1". Text without '!', or whose
	 * sheet name is quoted already, is returned unchanged.
	 */
	private String confirmSheetName(String formualString) {
		int excPos = formualString.indexOf('!');
		if (excPos > -1) {
			String sheetName = formualString.substring(0, excPos);
			// A reference starting with '!' leaves an empty sheet name, so charAt(0) throws;
			// onClick catches that and shows the invalid-reference toast.
			if (sheetName.charAt(0) != '\'' && CVCalcDocUtility.shouldBeBraced(sheetName)) {
				StringBuilder sb = new StringBuilder();
				sb.append('\'').append(sheetName).append('\'');
				sb.append(formualString.substring(excPos));
				return sb.toString();
			}
		}
		return formualString;
	}

	protected Dialog createDialog() {
		CalcViewerActivity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(
				R.layout.calc_dlg_input, null);
		EditText editText = (EditText) view
				.findViewById(R.id.calc_field_input);
		// Input is capped at 256 characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				256) });

		TextView label = (TextView) view.findViewById(R.id.calc_label_input_msg);
		label.setText(R.string.calc_msg_enter_ref);

		builder.setTitle(R.string.calc_title_goto);
		builder.setView(view);
		builder.setNegativeButton(R.string.calc_button_cancel, null);
		// OK routes to onClick below; Cancel has no listener, so it only closes the dialog.
		builder.setPositiveButton(android.R.string.ok, this);

		return builder.create();
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		if (dialog == null) {
			dialog = createDialog();
		}

		dialog.show();
		// Focus and the soft keyboard are requested 100 ms later through the activity's handler,
		// after show() has put the dialog up.
		getActivity().getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				EditText editText = (EditText) dialog
						.findViewById(R.id.calc_field_input);
				editText.requestFocus();

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
			}
		}, 100);
	}

	/**
	 * Uses the region's top-left corner, so a region B2:D5 moves to B2.
	 */
	protected void gotoCell(CVRange cell) {
		getActivity().getBookView().moveToCell(cell.getRow1(), cell.getCol1(), true);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		CalcViewerActivity act = getActivity();

		Dialog dlg = (Dialog) dialog;
		EditText editText = (EditText) dlg
				.findViewById(R.id.calc_field_input);
		// Since the dialog is reused, the old text stays in the field; selecting it all lets the
		// next entry replace it.
		editText.selectAll();

		String reference = editText.getText().toString();

		boolean error = true;
		try {
			reference = confirmSheetName(reference);
			CVBook book = act.getBookView().getBook();
			CVFormulaManager mgr = book.getFormulaManager();

			// The generator parses formula text, so "=" is prepended: "Sheet2!B3" is parsed as
			// "=Sheet2!B3"; the active sheet index resolves references given without a sheet name.
			byte[] refList = mgr.getFormulaGenerator().generateReferenceLists("="+reference,
					book.getActiveSheetIndex(), true);

			Object result = mgr.getFormulaCalculator().calcReferenceLists(refList,
					book.getActiveSheetIndex());

			if (result instanceof CVRegion) {
				CVRegion region = (CVRegion) result;
				// a reference with a sheet name shows that sheet first
				int sheet = region.getSheetIndex(book);
				// Switches only when the index is valid and differs from the active sheet; a
				// same-sheet reference just moves.
				if (sheet >= 0 && sheet != book.getActiveSheetIndex()) {
					act.getBookView().selectSheet(sheet);
				}
				gotoCell(region.getRef(0));

				CVModifiableEvent mevent = CVModifiableEvent.obtain(act, "selction", null, null);
				act.propertyChange(mevent);
				mevent.recycle();

				error = false;
			}
		} catch (Exception e) {
			error = true;
		}

		if (error) {
			act.showToastMessage(act.getResources().getString(
					R.string.calc_msg_invalid_ref));
		}

	}
}
