/*
 * Runs the spreadsheet editor screen on top of the viewer activity. It registers the editing
 * actions under their resource ids and wires the edit box, toolbar and menus to them. It reacts to
 * the document's property change events: cell, format, size, shift, paste, hidden and sheet name
 * events mark the book modified and post an edit box refresh, and cell data changes also
 * recalculate and fire "recalced". Viewer and editor modes show or hide the editing widgets, and a
 * protected or type 2 sheet forces viewer mode while remembering the mode to return to. Cells
 * marked by copy or cut are held here until paste uses them, and finishing a modified book asks
 * whether to save first.
 */
package com.tf.thinkdroid.calc.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.KeyEvent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.tf.calc.ctrl.edit.CVSelectionCopyData;
import com.tf.calc.doc.Book;
import com.tf.common.beans.PropertyChangeEvent;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBookInfo;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.action.Copy;
import com.tf.thinkdroid.calc.editor.action.Cut;
import com.tf.thinkdroid.calc.editor.action.DeleteColumn;
import com.tf.thinkdroid.calc.editor.action.DeleteRow;
import com.tf.thinkdroid.calc.editor.action.DeleteSheet;
import com.tf.thinkdroid.calc.editor.action.EditorMode;
import com.tf.thinkdroid.calc.editor.action.EmptyEditBox;
import com.tf.thinkdroid.calc.editor.action.HideColumn;
import com.tf.thinkdroid.calc.editor.action.HideRow;
import com.tf.thinkdroid.calc.editor.action.HideSheet;
import com.tf.thinkdroid.calc.editor.action.InputCellData;
import com.tf.thinkdroid.calc.editor.action.InsertColumn;
import com.tf.thinkdroid.calc.editor.action.InsertRow;
import com.tf.thinkdroid.calc.editor.action.InsertSheet;
import com.tf.thinkdroid.calc.editor.action.Paste;
import com.tf.thinkdroid.calc.editor.action.RenameSheet;
import com.tf.thinkdroid.calc.editor.action.Save;
import com.tf.thinkdroid.calc.editor.action.SaveAs;
import com.tf.thinkdroid.calc.editor.action.AbstractSave;
import com.tf.thinkdroid.calc.editor.action.ShowEditableSheetList;
import com.tf.thinkdroid.calc.editor.action.UnhideColumn;
import com.tf.thinkdroid.calc.editor.action.UnhideRow;
import com.tf.thinkdroid.calc.editor.action.UnhideSheet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.FindHandler;
import com.tf.thinkdroid.calc.ImporterFactory;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.editor.EditorBookView;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.ContextToast;
import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.sg.R;

/**
 * The main activity of the Calc Editor.
 * 
 */
public class CalcEditorActivity extends CalcViewerActivity {

	//
	// Member variables
	//
	private AutoCompleteTextView editBox;
	/**
	 * Handler on a background looper thread; it is created in onPostCreate, so it is null before
	 * then, and its looper is quit in onBeforeDestroy.
	 */
	private Handler bgWorker;
	/**
	 * The last message the function toast showed; onResume shows it again, and it is kept across
	 * instance state.
	 */
	private String lastContextMessage;
	private Toast formulaToast;
	private ContextToast functionToast;
	/**
	 * True while the editing widgets are hidden; only ensureViewerMode writes it.
	 */
	private boolean viewerMode;
	/**
	 * The mode to go back to when the current sheet becomes editable again; setViewerMode and
	 * setSheetEditable keep it, and ensureViewerMode leaves it alone.
	 */
	private boolean prevViewerMode;
	private EditorBookView editorView;
	/**
	 * Reused buffer for the edit box's position in the window, read when placing the toasts.
	 */
	private int[] tempLocation = new int[] { 0, 0 };
	private boolean sheetEditable;
	/**
	 * The modified state as this activity sees it; setModified also mirrors it into the book info
	 * under "boolean Modified".
	 */
	private boolean modified;
	private int prevEditBoxStart;
	/**
	 * The cells marked by copy or cut; null when nothing is marked, and cleared once a cut has
	 * been pasted.
	 */
	private CVSelectionCopyData copyData;
	/**
	 * Button listener for the merge and sort dialogs; showDialog(int, listener) sets it before
	 * onCreateDialog builds the dialog.
	 */
	private DialogInterface.OnClickListener dialogListener;

	public EditText getEditBox() {
		return editBox;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isSheetEditable() {
		return sheetEditable;
	}

	/**
	 * Casts the calc view held by the viewer, so the view must be an EditorBookView.
	 */
	public EditorBookView getEditorBookView() {
		return (EditorBookView) calcView;
	}

	public Handler getBgWorker() {
		return bgWorker;
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#handlePropertyChange(java.lang.String, com.tf.common.beans.PropertyChangeEvent)
	 */
	@Override
	protected void handlePropertyChange(String type, PropertyChangeEvent event) {
		// The viewer's handling runs first, then the editor's.
		super.handlePropertyChange(type, event);
		// Only cell data changes trigger a recalculation; format, size, hidden and name changes
		// skip it. The "recalced" event is fired through propertyChange before the matching
		// handler below runs.
		if (type == "cellContent" || type == "cellDataShifted" || type == "cellDataCutPasted" || type == "cellDataCopyPasted") {
			// The formulas follow the changed cells; the sheets redraw on "recalced".
			getEditorBookView().recalc();
			CVModifiableEvent ev = CVModifiableEvent.obtain(event.getSource(), "recalced", null, null);
			propertyChange(ev);
			ev.recycle();
		}
		// Each type goes to one handler; every branch except "activeBook" marks the book modified.
		if (type == "activeBook") {
			onActiveBook(event);
		} else if (type == "cellDataShifted") {
			onCellDataShifted(event);
		} else if (type == "cellDataCutPasted") {
			onCellDataCutPasted(event);
		} else if (type == "cellDataCopyPasted") {
			onCellDataCopyPasted(event);
		} else if (type == "cellContent" || type == "cellFormat" || type == "sizeChanged") {
			onCellContentChanged(event);
		} else if (type == "hiddenAttributeChanged" || type == "sheetName") {
			onHiddenAttributeChanged(event);
		}
	}

	/**
	 * Shows the content of the active cell in the edit box and redraws the sheet.
	 */
	private void refreshEditBox() {
		// Reads the active row and column from the current sheet's selection, so the edit box
		// always shows the cell that has the cursor.
		CVSheet sheet = editorView.getCurrentSheet();
		CVSelection selection = sheet.getSelection();
		editBox.setText(CalcUtils.getCellContent(sheet, selection.getActiveRow(), selection.getActiveCol()));
		editorView.invalidateCaches();
	}

	/**
	 * Captures the editor view when a book becomes active, since the other handlers and
	 * refreshEditBox read editorView. The refresh is posted, so it runs later on the handler's
	 * thread and not inside the event.
	 */
	private void onActiveBook(PropertyChangeEvent event) {
		editorView = getEditorBookView();
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				refreshEditBox();
			}
		});
	}

	protected void onCellSelected(int row, int col) {
		super.onCellSelected(row, col);
		// editBox is null until initWidgets runs, so a selection made before then only reaches the
		// viewer.
		if (editBox != null) {
			editBox.setText(CalcUtils.getCellContent(editorView.getCurrentSheet(), row, col));
		}
	}

	private void onCellDataShifted(PropertyChangeEvent event) {
		// A shift of cell data moves cells, so the refresh shows the new content of the active
		// cell.
		setModified(true);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				refreshEditBox();
			}
		});
	}

	/**
	 * Because copyData is cleared here, a second paste after a cut beeps instead of moving the
	 * cells again. A copy paste keeps its data.
	 */
	private void onCellDataCutPasted(PropertyChangeEvent event) {
		// The cut marker is gone once its cells were moved.
		copyData = null;
		setModified(true);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				refreshEditBox();
			}
		});
	}

	private void onCellDataCopyPasted(PropertyChangeEvent event) {
		setModified(true);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				refreshEditBox();
			}
		});
	}

	/**
	 * Also reached for "cellFormat" and "sizeChanged", not only for content.
	 */
	private void onCellContentChanged(PropertyChangeEvent event) {
		setModified(true);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				refreshEditBox();
			}
		});
	}

	/**
	 * Also reached for "sheetName", so renaming a sheet marks the book modified.
	 */
	private void onHiddenAttributeChanged(PropertyChangeEvent event) {
		setModified(true);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				refreshEditBox();
			}
		});
	}

	protected void afterChangeSheet(CVSheet sheet) {
		super.afterChangeSheet(sheet);
		// A sheet is editable only when it is unprotected and its type is not 2; otherwise
		// setSheetEditable switches to viewer mode.
		setSheetEditable(!sheet.isProtected() && (sheet.getSheetType() != 2));

		final CVSelectionCopyData copyData = getCopyData();
		// Returning to the sheet that holds the marked cells fires "cut" (method 1) or "copy" (any
		// other method) again, with the copy data as the new value, so listeners learn the marked
		// range once more.
		if ((copyData != null) && (sheet == copyData.getSheet())) {
			final String type = (copyData.getMethod() == 1)
					? "cut"
					: "copy";
			CVModifiableEvent ev = CVModifiableEvent.obtain(sheet, type, null, copyData);
			propertyChange(ev);
			ev.recycle();
		}
	}

	protected void beforeChangeSheet(CVSheet sheet) {
		super.beforeChangeSheet(sheet);
		// Fills the edit box from the passed sheet's active cell before the switch. Unlike
		// onCellSelected it does not check for null, so it needs initWidgets to have set editBox.
		final CVSelection selection = sheet.getSelection();
		editBox.setText(CalcUtils.getCellContent(sheet, selection.getActiveRow(), selection
				.getActiveCol()));
	}

	/**
	 * Gets the mode.
	 * 
	 * @return true if the mode is 'viewer', otherwise false.
	 */
	public boolean isViewerMode() {
		return viewerMode;
	}

	/**
	 * Determines whether the editing is possible or not.
	 * 
	 * @return true if the editing is possible, otherwise false.
	 */
	public boolean isEditable() {
		// False before initWidgets creates the edit box, and while startBlock keeps it disabled.
		return ((editBox != null) && editBox.isEnabled());
	}

	/**
	 * Determines the editing state.
	 * 
	 * @return true if the editing is going, otherwise false.
	 */
	public boolean isEditing() {
		// Editing also needs the edit box to hold focus, so an enabled box without focus does not
		// count as editing.
		return isEditable() && editBox.hasFocus();
	}

	/**
	 * Determines whether the activity can execute the editing operations without any problem or not.
	 * 
	 * @return true if the activity is at the state to be able to edit the document, otherwise false.
	 */
	public boolean isBlock() {
		// Reads the same enabled flag that startBlock clears and endBlock sets, so it is true
		// outside a block. Unlike isEditable it needs editBox to be non-null.
		return editBox.isEnabled();
	}

	/**
	 * Finishes the block state.
	 */
	public void endBlock() {
		// Re-enables input and hides the progress indicator; this is the pair of startBlock.
		editBox.setEnabled(true);
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Starts the block state.
	 */
	public void startBlock() {
		// Disables the edit box, so isEditable and isEditing turn false, and shows the
		// indeterminate progress indicator.
		editBox.setEnabled(false);
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Sets the mode.
	 * 
	 * @param viewerMode true to set the mode to 'viewer', otherwise false to 'editor'.
	 */
	public void setViewerMode(boolean viewerMode) {
		// Does nothing when the mode is unchanged. Otherwise the requested mode also becomes
		// prevViewerMode, so a later setSheetEditable(true) returns to it.
		if (viewerMode != this.viewerMode) {
			prevViewerMode = viewerMode;
			ensureViewerMode(viewerMode);
		}
	}

	/**
	 * Sets the mode.
	 */
	private void ensureViewerMode(boolean viewerMode) {
		// Applies the mode without checking or touching prevViewerMode, which lets
		// setSheetEditable force viewer mode and keep the user's choice.
		this.viewerMode = viewerMode;
		// GONE takes the function and input buttons, the edit box panel, the formula bar and the
		// toolbars out of the layout in viewer mode, and VISIBLE brings them back in editor mode.
		int v = viewerMode ? View.GONE : View.VISIBLE;
		findViewById(R.id.calc_button_func).setVisibility(v);
		findViewById(R.id.calc_button_input).setVisibility(v);
		findViewById(R.id.calc_edit_box_panel).setVisibility(v);
		findViewById(R.id.calc_formula_bar).setVisibility(v);
		findViewById(R.id.calc_touchtoolbars).setVisibility(v);
		setKeyHandler(viewerMode ? super.createKeyHandler() : createKeyHandler());
		getEditorBookView().setViewerMode(viewerMode);
	}

	/**
	 * Sets the modified state of the document. If the new modified value is differ from the modified
	 * value saved in the book's BookInfo, the new modified value is saved into the the book's BookInfo.
	 * 
	 * @param modified The new modified state of document.
	 */
	public void setModified(boolean modified) {
		// Only a real change touches the book info and the save item; setModified(true) called
		// twice writes once. The book info is written only when its stored value differs.
		if (this.modified != modified) {
			this.modified = modified;
			CVBookInfo bookinfo = editorView.getBook().getBookInfo();
			if (modified != bookinfo.readBoolean("boolean Modified", false)) {
				bookinfo.writeBoolean("boolean Modified", modified);
			}

			// The save toolbar item is enabled exactly while there are unsaved changes.
			getTouchToolbars().setEnabled(R.id.calc_menu_save, modified);
		}
	}

	/**
	 * Sets the protected state of the current sheet.
	 * 
	 * @param sheetEditable true to set the current sheet to be editable, otherwise false to locked
	 *			up(protected).
	 */
	private void setSheetEditable(boolean sheetEditable) {
		// Example: in editor mode, moving to a protected sheet saves false in prevViewerMode,
		// shows a toast and forces viewer mode. Moving back to an editable sheet calls
		// setViewerMode(false), which restores editor mode. The mode is saved only on the step
		// from editable to not editable, so two protected sheets in a row keep the first saved
		// mode and show no second toast.
		if (sheetEditable) {
			setViewerMode(prevViewerMode);
		} else {
			boolean viewerMode = isViewerMode();
			if (this.sheetEditable) {
				prevViewerMode = viewerMode;
			}

			if (!viewerMode) {
				showToastMessage(getString(R.string.calc_msg_protected_sheet));
				ensureViewerMode(true);
			}
		}
		// Set last, because the branch above reads the previous value.
		this.sheetEditable = sheetEditable;
	}

	/**
	 * Sets the start position of the editing area.
	 * 
	 * @param prevEditBoxStart The start position of the editing area.
	 */
	public void setPrevEditBoxStart(int prevEditBoxStart) {
		// Stored for callers that track where editing started in the edit box; nothing in this
		// class reads it.
		this.prevEditBoxStart = prevEditBoxStart;
	}

	/**
	 * Gets the start position of the editing area.
	 * 
	 * @return The start position of the editing area.
	 */
	public int getPrevEditBoxStart() {
		return prevEditBoxStart;
	}

	//
	// For Activity's life cycle.
	//
	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#putActions()
	 */
	@Override
	protected void putActions() {
		// Registers each editor action under its resource id, after the viewer's actions. The same
		// id is used later by getAction, doAction, the menu listeners and onActivityResult. Font,
		// Align, Border and Sort are each registered under several ids, and each instance gets its
		// own id.
		super.putActions();
		putAction(R.id.calc_action_input_cell_data, new InputCellData(this, R.id.calc_action_input_cell_data));
		putAction(R.id.calc_action_empty_editbox, new EmptyEditBox(this, R.id.calc_action_empty_editbox));
		putAction(R.id.calc_menu_editor_mode, new EditorMode(this, R.id.calc_menu_editor_mode));
		putAction(R.id.calc_action_change_sheet, new ShowEditableSheetList(this, R.id.calc_action_change_sheet));
		putAction(R.id.calc_action_insert_sheet, new InsertSheet(this, R.id.calc_action_insert_sheet));
		putAction(R.id.calc_action_delete_sheet, new DeleteSheet(this, R.id.calc_action_delete_sheet));
		putAction(R.id.calc_action_rename_sheet, new RenameSheet(this, R.id.calc_action_rename_sheet));
		putAction(R.id.calc_action_copy, new Copy(this, R.id.calc_action_copy));
		putAction(R.id.calc_action_cut, new Cut(this, R.id.calc_action_cut));
		putAction(R.id.calc_action_paste, new Paste(this, R.id.calc_action_paste));
		putAction(R.id.calc_action_insert_row, new InsertRow(this, R.id.calc_action_insert_row));
		putAction(R.id.calc_action_hide_row, new HideRow(this, R.id.calc_action_hide_row));
		putAction(R.id.calc_action_hide_column, new HideColumn(this, R.id.calc_action_hide_column));
		putAction(R.id.calc_action_hide_sheet, new HideSheet(this, R.id.calc_action_hide_sheet));
		putAction(R.id.calc_action_unhide_row, new UnhideRow(this, R.id.calc_action_unhide_row));
		putAction(R.id.calc_action_unhide_column, new UnhideColumn(this, R.id.calc_action_unhide_column));
		putAction(R.id.calc_action_unhide_sheet, new UnhideSheet(this, R.id.calc_action_unhide_sheet));
		putAction(R.id.calc_action_insert_column, new InsertColumn(this, R.id.calc_action_insert_column));
		putAction(R.id.calc_action_delete_row, new DeleteRow(this, R.id.calc_action_delete_row));
		putAction(R.id.calc_action_delete_column, new DeleteColumn(this, R.id.calc_action_delete_column));
		putAction(R.id.calc_action_format_menu, new com.tf.thinkdroid.calc.editor.action.FormatMenu(this, R.id.calc_action_format_menu));
		putAction(R.id.calc_action_format_general, new com.tf.thinkdroid.calc.editor.action.FormatGeneral(this, R.id.calc_action_format_general));
		putAction(R.id.calc_action_format_number, new com.tf.thinkdroid.calc.editor.action.FormatNumber(this, R.id.calc_action_format_number));
		putAction(R.id.calc_action_format_currency, new com.tf.thinkdroid.calc.editor.action.FormatCurrency(this, R.id.calc_action_format_currency));
		putAction(R.id.calc_action_format_accounting, new com.tf.thinkdroid.calc.editor.action.FormatAccounting(this, R.id.calc_action_format_accounting));
		putAction(R.id.calc_action_format_date, new com.tf.thinkdroid.calc.editor.action.FormatDate(this, R.id.calc_action_format_date));
		putAction(R.id.calc_action_format_time, new com.tf.thinkdroid.calc.editor.action.FormatTime(this, R.id.calc_action_format_time));
		putAction(R.id.calc_action_format_percentage, new com.tf.thinkdroid.calc.editor.action.FormatPercentage(this, R.id.calc_action_format_percentage));
		putAction(R.id.calc_action_format_fraction, new com.tf.thinkdroid.calc.editor.action.FormatFraction(this, R.id.calc_action_format_fraction));
		putAction(R.id.calc_action_format_scientific, new com.tf.thinkdroid.calc.editor.action.FormatScientific(this, R.id.calc_action_format_scientific));
		putAction(R.id.calc_action_format_text, new com.tf.thinkdroid.calc.editor.action.FormatText(this, R.id.calc_action_format_text));
		putAction(R.id.calc_action_font_bold, new com.tf.thinkdroid.calc.editor.action.Font(this, R.id.calc_action_font_bold));
		putAction(R.id.calc_action_font_italic, new com.tf.thinkdroid.calc.editor.action.Font(this, R.id.calc_action_font_italic));
		putAction(R.id.calc_action_font_size, new com.tf.thinkdroid.calc.editor.action.Font(this, R.id.calc_action_font_size));
		putAction(R.id.calc_action_font_color, new com.tf.thinkdroid.calc.editor.action.Font(this, R.id.calc_action_font_color));
		putAction(R.id.calc_action_font_superscript, new com.tf.thinkdroid.calc.editor.action.Font(this, R.id.calc_action_font_superscript));
		putAction(R.id.calc_action_font_subscript, new com.tf.thinkdroid.calc.editor.action.Font(this, R.id.calc_action_font_subscript));
		putAction(R.id.calc_action_align_left, new com.tf.thinkdroid.calc.editor.action.Align(this, R.id.calc_action_align_left));
		putAction(R.id.calc_action_align_center, new com.tf.thinkdroid.calc.editor.action.Align(this, R.id.calc_action_align_center));
		putAction(R.id.calc_action_align_right, new com.tf.thinkdroid.calc.editor.action.Align(this, R.id.calc_action_align_right));
		putAction(R.id.calc_action_align_top, new com.tf.thinkdroid.calc.editor.action.Align(this, R.id.calc_action_align_top));
		putAction(R.id.calc_action_align_middle, new com.tf.thinkdroid.calc.editor.action.Align(this, R.id.calc_action_align_middle));
		putAction(R.id.calc_action_align_bottom, new com.tf.thinkdroid.calc.editor.action.Align(this, R.id.calc_action_align_bottom));
		putAction(R.id.calc_action_align_wrap, new com.tf.thinkdroid.calc.editor.action.Align(this, R.id.calc_action_align_wrap));
		putAction(R.id.calc_action_align_indent, new com.tf.thinkdroid.calc.editor.action.AlignIndent(this, R.id.calc_action_align_indent));
		putAction(R.id.calc_action_border_all, new com.tf.thinkdroid.calc.editor.action.Border(this, R.id.calc_action_border_all));
		putAction(R.id.calc_action_border_outer, new com.tf.thinkdroid.calc.editor.action.Border(this, R.id.calc_action_border_outer));
		putAction(R.id.calc_action_border_none, new com.tf.thinkdroid.calc.editor.action.Border(this, R.id.calc_action_border_none));
		putAction(R.id.calc_action_border_left, new com.tf.thinkdroid.calc.editor.action.Border(this, R.id.calc_action_border_left));
		putAction(R.id.calc_action_border_right, new com.tf.thinkdroid.calc.editor.action.Border(this, R.id.calc_action_border_right));
		putAction(R.id.calc_action_border_bottom, new com.tf.thinkdroid.calc.editor.action.Border(this, R.id.calc_action_border_bottom));
		putAction(R.id.calc_action_border_top_bottom, new com.tf.thinkdroid.calc.editor.action.Border(this, R.id.calc_action_border_top_bottom));
		putAction(R.id.calc_action_pattern_bgcolor, new com.tf.thinkdroid.calc.editor.action.PatternBgColor(this, R.id.calc_action_pattern_bgcolor));
		putAction(R.id.calc_action_merge, new com.tf.thinkdroid.calc.editor.action.Merge(this, R.id.calc_action_merge));
		putAction(R.id.calc_action_change_column_width, new com.tf.thinkdroid.calc.editor.action.ChangeColumnWidth(this, R.id.calc_action_change_column_width));
		putAction(R.id.calc_action_change_row_height, new com.tf.thinkdroid.calc.editor.action.ChangeRowHeight(this, R.id.calc_action_change_row_height));
		putAction(R.id.calc_action_autofit_column_width, new com.tf.thinkdroid.calc.editor.action.AutofitColumnWidth(this, R.id.calc_action_autofit_column_width));
		putAction(R.id.calc_action_autofit_row_height, new com.tf.thinkdroid.calc.editor.action.AutofitRowHeight(this, R.id.calc_action_autofit_row_height));
		putAction(R.id.calc_action_insert_cells, new com.tf.thinkdroid.calc.editor.action.InsertCells(this, R.id.calc_action_insert_cells));
		putAction(R.id.calc_action_delete_cells, new com.tf.thinkdroid.calc.editor.action.DeleteCells(this, R.id.calc_action_delete_cells));
		putAction(R.id.calc_action_sort_ascending, new com.tf.thinkdroid.calc.editor.action.Sort(this, R.id.calc_action_sort_ascending));
		putAction(R.id.calc_action_sort_descending, new com.tf.thinkdroid.calc.editor.action.Sort(this, R.id.calc_action_sort_descending));
		putAction(R.id.calc_action_move_selection, new com.tf.thinkdroid.calc.editor.action.MoveSelection(this, R.id.calc_action_move_selection));
		putAction(R.id.calc_action_goto, new com.tf.thinkdroid.calc.editor.action.Goto(this, R.id.calc_action_goto));
		// calc_menu_save is both the toolbar item that setModified enables and the action that the
		// exit dialog's Yes button runs.
		putAction(R.id.calc_menu_save, new Save(this, R.id.calc_menu_save));
		putAction(R.id.calc_action_save_as, new SaveAs(this, R.id.calc_action_save_as));
		putAction(R.id.calc_action_show_function_wizard_activity, new com.tf.thinkdroid.calc.editor.action.ShowFunctionWizardActivity(this, R.id.calc_action_show_function_wizard_activity));
		putAction(R.id.calc_action_handle_function_info, new com.tf.thinkdroid.calc.editor.action.HandleFunctionInfo(this, R.id.calc_action_handle_function_info));
		putAction(R.id.calc_action_insert_picture_from_gallery, new com.tf.thinkdroid.calc.editor.action.InsertPictureFromGallery(this, R.id.calc_action_insert_picture_from_gallery));
		putAction(R.id.calc_action_insert_picture_from_camera, new com.tf.thinkdroid.calc.editor.action.InsertPictureFromCamera(this, R.id.calc_action_insert_picture_from_camera));
		putAction(R.id.calc_action_insert_shape_from_scribble_pad, new com.tf.thinkdroid.calc.editor.action.InsertShapeFromScribblePad(this, R.id.calc_action_insert_shape_from_scribble_pad));
	}

	/**
	 * The picture and drawing inserts take the results of the screens they started; other results
	 * go to the action of their request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is looked up as an action id. Results for shape insert actions are
		// handled by that action and stop here; all other results go to the viewer.
		TFAction action = getAction(requestCode);
		if (action instanceof com.tf.thinkdroid.calc.editor.action.AbstractInsertShape) {
			((com.tf.thinkdroid.calc.editor.action.AbstractInsertShape) action).onResult(resultCode, data);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#createFindHandler()
	 */
	@Override
	protected FindHandler createFindHandler() {
		// Gives find the editor's handler in place of the viewer's.
		return new EditorFindHandler(this);
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#initializeUI()
	 */
	@Override
	protected void initializeUI() {}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#initWidgets(com.tf.cvcalc.doc.CVBook)
	 */
	@Override
	protected void initWidgets(CVBook book) {
		// The view lookups below rely on super.initWidgets having built the calc view.
		super.initWidgets(book);
		editorView = getEditorBookView();
		setTouchToolbars((TouchToolbars) findViewById(R.id.calc_touchtoolbars));
		editBox = (AutoCompleteTextView) findViewById(R.id.calc_edit_box);
		// One EditBoxHandler receives the edit box's text, key and focus events.
		EditBoxHandler handler = new EditBoxHandler(this);
		editBox.addTextChangedListener(handler);
		editBox.setOnKeyListener(handler);
		editBox.setOnFocusChangeListener(handler);
		findViewById(R.id.calc_button_input).setOnClickListener(getAction(R.id.calc_action_input_cell_data));
		// The cast needs the input action to be an InputCellData, as putActions registers it.
		findViewById(R.id.calc_button_input).setOnLongClickListener((InputCellData) getAction(R.id.calc_action_input_cell_data));
		findViewById(R.id.calc_button_clear_input).setOnClickListener(getAction(R.id.calc_action_empty_editbox));
		findViewById(R.id.calc_button_func).setOnClickListener(getAction(R.id.calc_action_show_function_wizard_activity));
		// The toasts are created once and repositioned each time they are shown.
		formulaToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		functionToast = ContextToast.makeText(this, "", 3000);
		// Applies the current mode to the widgets just found, then the sheet rule, which may force
		// viewer mode when the active sheet is protected.
		ensureViewerMode(viewerMode);
		CVSheet sheet = book.getActiveSheet();
		setSheetEditable(!sheet.isProtected() && (sheet.getSheetType() != 2));
	}

	@Override
	protected void onBeforeDestroy() {
		// The null check covers a destroy that comes before onPostCreate has created the worker.
		if (bgWorker != null) {
			bgWorker.getLooper().quit();
		}
		super.onBeforeDestroy();
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#getMenuResource()
	 */
	@Override
	protected int getMenuResource() {
		return R.menu.calc_editor;
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#createImportFilterFactory()
	 */
	@Override
	protected ImporterFactory createImportFilterFactory() {
		return new EditorImporterFactory();
	}

	@Override
	public Bitmap getThumbnail(int width, int height) {
		// A modified book gives no thumbnail, so an image of unsaved content is not returned.
		return isModified() ? null : super.getThumbnail(width, height);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CVApplication.getStaticApplication();
		super.onCreate(savedInstanceState, R.layout.calc_editor, false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Work posted to bgWorker runs in order on this single thread, off the main thread.
		HandlerThread bgWorkerThread = new HandlerThread("bgWorker");
		bgWorkerThread.start();
		bgWorker = new Handler(bgWorkerThread.getLooper());
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#registerMenuListeners(android.view.Menu)
	 */
	@Override
	protected void registerMenuListeners(Menu menu) {
		// The editor mode, save and save-as items are bound to their actions one by one; save-as
		// uses the action id, not its menu id.
		super.registerMenuListeners(menu);
		menu.findItem(R.id.calc_menu_editor_mode).setOnMenuItemClickListener(getAction(R.id.calc_menu_editor_mode));
		menu.findItem(R.id.calc_menu_save).setOnMenuItemClickListener(getAction(R.id.calc_menu_save));
		menu.findItem(R.id.calc_menu_save_as).setOnMenuItemClickListener(getAction(R.id.calc_action_save_as));
		// The items of the sub menus run the actions of their ids.
		for (int i = 0; i < menu.size(); i++) {
			android.view.SubMenu sub = menu.getItem(i).getSubMenu();
			for (int j = 0; sub != null && j < sub.size(); j++) {
				TFAction action = getAction(sub.getItem(j).getItemId());
				if (action != null) {
					sub.getItem(j).setOnMenuItemClickListener(action);
				}
			}
		}
	}

	/**
	 * Sets the cells that a copy or cut marked.
	 */
	public void setCopyData(CVSelectionCopyData copyData) {
		this.copyData = copyData;
	}

	public EditorBookView getSpreadSheet() {
		return getEditorBookView();
	}

	/**
	 * Inserts a new sheet after the active one and makes it active.
	 * 
	 * @return the name of the new sheet.
	 */
	public String insertSheet(TFAction.Extras extras) {
		// The name starts at SheetN, with N one past the sheet count, and skips names already
		// taken. Example: with three sheets named Sheet1, Sheet2 and Sheet4, N starts at 4, Sheet4
		// exists, so the new sheet is Sheet5. It is inserted right after the active sheet and made
		// active.
		CVBook book = editorView.getBook();
		int index = book.getActiveSheetIndex() + 1;
		int n = book.getSheetCount() + 1;
		while (book.getSheetIndex("Sheet" + n) >= 0) {
			n++;
		}
		String name = "Sheet" + n;
		book.insertSheet(index, name);
		book.setActiveSheetIndex(index);
		setModified(true);
		return name;
	}

	/**
	 * Moves the sheet at index from to index to; the active sheet stays active.
	 */
	public void arrangeSheet(int from, int to) {
		// The active sheet is captured before the move and its index is read after it, so it stays
		// active wherever the move puts it.
		Book book = (Book) editorView.getBook();
		CVSheet active = book.getActiveSheet();
		book.moveSheet(from, to);
		book.setActiveSheetIndex(active, active.getSheetIndex());
		setModified(true);
	}

	/**
	 * Pastes the cells that copy or cut marked at the active cell of the current sheet.
	 */
	public void paste(TFAction.Extras extras) {
		// The field is read once. With nothing marked the activity beeps and returns.
		CVSelectionCopyData data = copyData;
		if (data == null) {
			beep();
			return;
		}
		CVSheet sheet = editorView.getCurrentSheet();
		CVSelection selection = sheet.getSelection();
		// The paste lands at the active cell of the current sheet. A CloneNotSupportedException is
		// reported as an invalid selection, and no event is fired.
		try {
			data.paste(sheet, selection.getActiveRow(), selection.getActiveCol());
		} catch (CloneNotSupportedException e) {
			showToastMessage(getString(R.string.calc_msg_paste_invalid_selection));
			return;
		}
		// Method 1 (cut) fires "cellDataCutPasted", whose handler clears copyData. Any other
		// method fires "cellDataCopyPasted", which keeps the data for more pastes.
		CVModifiableEvent ev = CVModifiableEvent.obtain(sheet,
				(data.getMethod() == 1) ? "cellDataCutPasted" : "cellDataCopyPasted", null, data);
		propertyChange(ev);
		ev.recycle();
	}

	/**
	 * Shows the sheet chosen in the extras (its index); without a choice, the hidden sheets are
	 * listed and the one picked is shown through the unhide action.
	 * 
	 * @return true when a sheet was shown.
	 */
	public boolean unhideSheet(TFAction.Extras extras) {
		// With an Integer choice, the sheet at that index gets state 0 and becomes active. Without
		// one, the hidden sheets are collected by index and name, and when there are none the
		// method returns false with no dialog.
		final CVBook book = editorView.getBook();
		Object selected = TFAction.getExtraSelected(extras);
		if (selected instanceof Integer) {
			int index = ((Integer) selected).intValue();
			book.getSheet(index).setState((byte) 0);
			book.setActiveSheetIndex(index);
			setModified(true);
			return true;
		}
		final java.util.ArrayList<Integer> hidden = new java.util.ArrayList<Integer>();
		java.util.ArrayList<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < book.getSheetCount(); i++) {
			if (book.getSheet(i).isHidden()) {
				hidden.add(Integer.valueOf(i));
				names.add(book.getSheet(i).getName());
			}
		}
		if (hidden.isEmpty()) {
			return false;
		}
		// Returns false right after showing the list. Picking a name runs the unhide action again
		// with that sheet's index as the choice, which then takes the first branch.
		new AlertDialog.Builder(this).setTitle(R.string.calc_menu_unhide_sheet)
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TFAction.Extras choice = new TFAction.Extras();
						TFAction.setExtraSelected(choice, hidden.get(which));
						doAction(R.id.calc_action_unhide_sheet, choice);
					}
				}).show();
		return false;
	}

	public void makeToast(int resId, boolean shortTime) {
		makeToast(getString(resId), shortTime);
	}

	public void makeToast(String message, boolean shortTime) {
		Toast.makeText(this, message, shortTime ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	/**
	 * Plays a 150 ms beep on the notification stream at half the maximum volume; paste uses it
	 * when nothing is marked.
	 */
	public void beep() {
		new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME / 2).startTone(
				ToneGenerator.TONE_PROP_BEEP, 150);
	}

	/**
	 * Gets the <code>CVSelectionCopyData</code>.
	 * 
	 * @return A <code>CVSelectionCopyData</code> object.
	 */
	public CVSelectionCopyData getCopyData() {
		return copyData;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// 274 is the exit confirmation that finish shows for a modified book.
		if (id == 274) {
			// Yes saves in the background and closes once the save succeeded (a book without a file
			// of its own goes to save as and stays open); No closes without saving.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					// Cancel is the neutral button and matches neither branch, so the dialog
					// closes and the activity stays open.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						TFAction.Extras extras = new TFAction.Extras(1);
						extras.put("finish_after_save", Boolean.TRUE);
						doAction(R.id.calc_menu_save, extras);
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						superFinish();
					}
				}
			};
			return new AlertDialog.Builder(this).setTitle(R.string.calc_title_exit)
					.setMessage(R.string.calc_msg_confirm_save)
					.setPositiveButton(R.string.calc_button_yes, listener)
					.setNegativeButton(R.string.calc_button_no, listener)
					.setNeutralButton(R.string.calc_button_cancel, listener).create();
		}
		if (id == CalcEditorAction.DIALOG_MERGE) {
			// Merging keeps only the upper-left data: OK merges.
			return new AlertDialog.Builder(this).setTitle(R.string.calc_title_merge)
					.setMessage(R.string.calc_msg_merge_multiple_data)
					.setPositiveButton(android.R.string.ok, dialogListener)
					.setNegativeButton(android.R.string.cancel, null).create();
		}
		if (id == CalcEditorAction.DIALOG_SORT) {
			// Yes sorts the data around the selection, No the selection alone.
			return new AlertDialog.Builder(this).setTitle(R.string.calc_title_sort)
					.setMessage(R.string.calc_msg_confirm_expand_selection)
					.setPositiveButton(R.string.calc_button_yes, dialogListener)
					.setNegativeButton(R.string.calc_button_no, dialogListener).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void finish() {
		// Leaving a modified book goes through dialog 274; superFinish skips this check.
		if (isModified()) {
			showDialog(274);
		} else {
			superFinish();
		}
	}

	/**
	 * Shows the dialog of the id, whose buttons go to the listener.
	 */
	public void showDialog(int id, DialogInterface.OnClickListener listener) {
		// removeDialog drops the cached dialog, so onCreateDialog builds it again with the new
		// listener; otherwise the platform would reuse the dialog holding the first listener.
		dialogListener = listener;
		removeDialog(id);
		showDialog(id);
	}

	public void superFinish() {
		super.finish();
	}

	/**
	 * True when the book has a file of its own (not a copy in the cache) in a format that save
	 * writes back.
	 */
	public boolean isFileSaved() {
		// Needs a path, a ReadOnly flag that is explicitly false (a missing flag counts as
		// read-only), and an exportable filter id (a missing id reads as -1).
		CVBookInfo info = getBookInfo();
		return info != null && info.readString("String Path", null) != null
				&& !info.readBoolean("boolean ReadOnly", true)
				&& AbstractSave.isExportable(info.readInteger("int FilterID", -1));
	}

	public boolean isDocumentLoadCompleted() {
		return isLoadComplete();
	}

	/**
	 * Runs the action of the id in place of the one running.
	 */
	public void insertAction(int actionID) {
		// Passes null extras, so the action runs with its defaults.
		doAction(actionID, null);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides the function toast when the screen leaves the foreground.
		ContextToast.hide();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When loading has not failed and no SD card is present, an error dialog activity is
		// started. If no activity can show it, a toast and finish follow, and finish still asks to
		// save a modified book. With a card present, the last function toast is shown again.
		if (!isErrorOccured()) {
			if (!FileUtils.isSdPresent()) {
				String title = ResourceUtils.getString(this, "app_name");
				String message = ResourceUtils.getString(this, "msg_insert_sdcard");
				Intent errorIntent = IntentUtils.createForErrorDialog(title, message, null, this);
				try {
					startActivityForResult(errorIntent, REQUEST_ERROR_ACTIVITY);
				} catch (ActivityNotFoundException e) {
					showToastMessage(message);
					finish();
				}
			} else if (lastContextMessage != null) {
				showFunctionToast(lastContextMessage);
			}
		}

	}

	public void showFormulaToast(String message) {
		// Cancels any formula toast still showing, then places the new one two edit box heights
		// below the top of the box. Example: a box at y 100 with height 40 puts the toast at 100 +
		// (40 << 1) = 180.
		Toast toat = formulaToast;
		toat.cancel();
		editBox.getLocationInWindow(tempLocation);
		int y = tempLocation[1] + (editBox.getHeight() << 1);

		toat.setGravity(Gravity.TOP, toat.getXOffset(), y);
		toat.setText(message);
		toat.show();
	}

	public void showFunctionToast(String message) {
		// Placed one height below the top of the box, so 140 in the same example, and the message
		// is kept for onResume and the saved state.
		ContextToast toat = functionToast;
		editBox.getLocationInWindow(tempLocation);
		int y = tempLocation[1] + editBox.getHeight();

		toat.setGravity(Gravity.TOP, toat.getXOffset(), y);
		toat.setText(message);
		toat.show();

		lastContextMessage = message;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		// Skipped when there is no view or loading failed.
		if (calcView == null || isErrorOccured()) {
			return;
		}

		// prevViewerMode is restored first, and ensureViewerMode is used instead of setViewerMode,
		// so the restored value is not overwritten. setSheetEditable then either returns to that
		// mode or forces viewer mode.
		prevViewerMode = state.getBoolean("prevViewerMode");
		ensureViewerMode(state.getBoolean("viewerMode"));
		setSheetEditable(state.getBoolean("sheetProtected"));
		setModified(state.getBoolean("docModified"));
		lastContextMessage = state.getString("lastContextMessage");

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putBoolean("viewerMode", isViewerMode());
		state.putBoolean("prevViewerMode", prevViewerMode);
		// The "sheetProtected" key holds the editable flag, and onRestoreInstanceState reads it
		// back in the same sense.
		state.putBoolean("sheetProtected", isSheetEditable());
		state.putBoolean("docModified", isModified());
		state.putString("lastContextMessage", lastContextMessage);
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delegates every key to the viewer.
		return super.onKeyDown(keyCode, event);
	}
}
