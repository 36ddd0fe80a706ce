/*
 * Builds and shows a single-choice dialog listing the book's sheets. showListDialog creates the
 * adapter lazily and, while the dirty flag is set, rebuilds the list through refreshSheets and
 * asks the subclass's createDialog for a new dialog with the current sheet preselected; otherwise
 * it shows the earlier dialog again. onSelected dismisses the dialog and switches BookView to the
 * chosen sheet. The sheets array and visibleSheetCount map adapter positions to sheets and are
 * shared by refreshSheets and getSheet.
 */
package com.tf.thinkdroid.calc;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.util.StyledTextAdapter;

import java.util.ArrayList;

public abstract class AbsSheetListManager {

	private Dialog dialog;
	private ArrayAdapter<CharSequence> adapter;
	private CVSheet[] sheets;
	private boolean dirty;
	private int visibleSheetCount;
	private CalcViewerActivity activity;

	protected AbsSheetListManager(CalcViewerActivity activity) {
		this.activity = activity;
		// Starting dirty makes the first showListDialog build the list and the dialog; dialog
		// stays null until then.
		setDirty(true);
	}

	protected abstract Dialog createDialog(ListAdapter listAdapter, int selectedIndex);

	protected CalcViewerActivity getActivity() {
		return activity;
	}

	protected CVSheet getSheet(int which) {
		// Positions past the listed sheets give null, including the unused tail slots of the
		// array.
		return (which >= 0 && which < visibleSheetCount) ? sheets[which] : null;
	}

	protected void onSelected(int which) {
		if (dialog != null) {
			dialog.dismiss();
		}

		CalcViewerActivity calcActivity = getActivity();
		BookView bookView = calcActivity.getBookView();
		CVSheet sheet = getSheet(which);
		CVSheet current = bookView.getCurrentSheet();
		if (sheet != current) {
			// A hidden sheet is listed only while it is current, so leaving it forces a rebuild
			// that drops it from the next list.
			if (!calcActivity.isShowsHiddenSheets() && current.isHidden()) {
				setDirty(true);
			}
	
			bookView.selectSheet(sheet.getSheetIndex());
		}
	}

	public int refreshSheets() {
		CalcViewerActivity a = this.activity;
		BookView bookView = a.getBookView();
		CVBook book = bookView.getBook();
		int sheetCount = book.getSheetCount();
		this.sheets = new CVSheet[sheetCount];

		final int currentSheetIdx = bookView.getCurrentSheet().getSheetIndex();
		final ArrayAdapter<CharSequence> adapter = this.adapter;
		// The adapter is created only in showListDialog, so that method must run before
		// refreshSheets.
		adapter.clear();

		int j = 0;
		// Hidden sheets are kept, in gray italics, only when the preference shows them or when
		// they are current; for sheets A, hidden B and C with A current and the preference off,
		// the adapter gets A and C, sheets holds A, C, null, and visibleSheetCount becomes 2.
		for (int k = 0; k < sheetCount; k++) {
			CVSheet sheet = book.getSheet(k);
			CharSequence name = sheet.getName();
			if (sheet.isHidden()) {
				if (a.isShowsHiddenSheets() || k == currentSheetIdx) {
					SpannableStringBuilder ssb = new SpannableStringBuilder(name);
					ssb.setSpan(new StyleSpan(Typeface.ITALIC), 0, name.length(), 
							    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, name.length(), 
						        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					name = ssb;
				}
				else {
					continue;
				}
			}

			adapter.add(name);
			this.sheets[j++] = sheet;
		}

		// Stays -1 when the current sheet is not among the listed ones.
		int selected = -1;
		CVSheet current = book.getSheet(currentSheetIdx);
		if (current != null) {
			for (int i = 0; i < j; i++) {
				if (current == sheets[i]) {
					selected = i;
					break;
				}
			}
		}

		setDirty(false);
	    this.visibleSheetCount = j;
		return selected;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void showListDialog() {
		if (adapter == null) {
			adapter = new StyledTextAdapter(activity, android.R.layout.select_dialog_singlechoice,
				android.R.id.text1, new ArrayList<CharSequence>(8));
		}

		if (dirty) {
			int selected = refreshSheets();
			dialog = createDialog(adapter, selected);
		}

		// When the list is not dirty, the dialog built by an earlier call is reused unchanged.
		dialog.show();
	}
}
