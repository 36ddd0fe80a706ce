package com.tf.thinkdroid.calc.editor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.tf.calc.ctrl.edit.CVSelectionCopyData;
import com.tf.common.beans.PropertyChangeEvent;
import com.tf.cvcalc.doc.CVApplication;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBookInfo;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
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
	private Handler bgWorker;
	private String lastContextMessage;
	private Toast formulaToast;
	private ContextToast functionToast;
	private boolean viewerMode;
	private boolean prevViewerMode;
	private EditorBookView editorView;
	private int[] tempLocation = new int[] { 0, 0 };
	private boolean sheetEditable;
	private boolean modified;
	private int prevEditBoxStart;
	private CVSelectionCopyData copyData;

	public EditText getEditBox() {
		return editBox;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isSheetEditable() {
		return sheetEditable;
	}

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
		super.handlePropertyChange(type, event);
	}

	private void onActiveBook(PropertyChangeEvent event) {}

	protected void onCellSelected(int row, int col) {
		super.onCellSelected(row, col);
	}

	private void onCellDataShifted(PropertyChangeEvent event) {}

	private void onCellDataCutPasted(PropertyChangeEvent event) {}

	private void onCellDataCopyPasted(PropertyChangeEvent event) {}

	private void onCellContentChanged(PropertyChangeEvent event) {}

	private void onHiddenAttributeChanged(PropertyChangeEvent event) {}

	protected void afterChangeSheet(CVSheet sheet) {
		super.afterChangeSheet(sheet);
		// A sheet is editable only when it is unprotected and its sheet type is not 2.
		setSheetEditable(!sheet.isProtected() && (sheet.getSheetType() != 2));

		// When the new sheet is the one holding the pending copy data, the marker is announced
		// again. It is a "cut" event when the method is 1, otherwise "copy".
		final CVSelectionCopyData copyData = getCopyData();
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
		final CVSelection selection = sheet.getSelection();
		// The edit box is refilled with the content of the active cell of the sheet passed in.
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
		// This is false before the edit box exists and while startBlock has disabled it.
		return ((editBox != null) && editBox.isEnabled());
	}

	/**
	 * Determines the editing state.
	 * 
	 * @return true if the editing is going, otherwise false.
	 */
	public boolean isEditing() {
		return isEditable() && editBox.hasFocus();
	}

	/**
	 * Determines whether the activity can execute the editing operations without any problem or not.
	 * 
	 * @return true if the activity is at the state to be able to edit the document, otherwise false.
	 */
	public boolean isBlock() {
		return editBox.isEnabled();
	}

	/**
	 * Finishes the block state.
	 */
	public void endBlock() {
		// Re-enabling the edit box is what makes isEditable true again.
		editBox.setEnabled(true);
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Starts the block state.
	 */
	public void startBlock() {
		// Disabling the edit box makes isEditable and isEditing false until endBlock runs.
		editBox.setEnabled(false);
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Sets the mode.
	 * 
	 * @param viewerMode true to set the mode to 'viewer', otherwise false to 'editor'.
	 */
	public void setViewerMode(boolean viewerMode) {
		// Nothing happens when the mode is unchanged. The requested mode is remembered so
		// setSheetEditable can restore it once the sheet becomes editable.
		if (viewerMode != this.viewerMode) {
			prevViewerMode = viewerMode;
			ensureViewerMode(viewerMode);
		}
	}

	/**
	 * Sets the mode.
	 */
	private void ensureViewerMode(boolean viewerMode) {
		this.viewerMode = viewerMode;
		int v = viewerMode ? View.GONE : View.VISIBLE;
		findViewById(R.id.calc_button_func).setVisibility(v);
		findViewById(R.id.calc_button_input).setVisibility(v);
		findViewById(R.id.calc_edit_box_panel).setVisibility(v);
		findViewById(R.id.calc_formula_bar).setVisibility(v);
		findViewById(R.id.calc_touchtoolbars).setVisibility(v);
		// Viewer mode uses the superclass key handler, and editor mode uses this class's handler.
		setKeyHandler(viewerMode ? super.createKeyHandler() : createKeyHandler());
		getEditorBookView().setViewerMode(viewerMode);
	}

	/**
	 * Sets the modified state of the document. If the new modified value is differ from the modified
	 * value saved in the book's BookInfo, the new modified value is saved into the the book's BookInfo.
	 * 
	 * @param modified The new modified state of document.
	 */
	private void setModified(boolean modified) {
		// The book info is written only on a real change. The save button is enabled exactly while
		// the document is modified.
		if (this.modified != modified) {
			this.modified = modified;
			CVBookInfo bookinfo = editorView.getBook().getBookInfo();
			if (modified != bookinfo.readBoolean("boolean Modified", false)) {
				bookinfo.writeBoolean("boolean Modified", modified);
			}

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
		// When the sheet becomes editable, the mode remembered before protection is restored.
		if (sheetEditable) {
			setViewerMode(prevViewerMode);
		} else {
			boolean viewerMode = isViewerMode();
			// The user's mode is captured only on the change from editable to protected. Without
			// this, consecutive protected sheets would overwrite it with the forced viewer mode.
			if (this.sheetEditable) {
				prevViewerMode = viewerMode;
			}

			if (!viewerMode) {
				showToastMessage(getString(R.string.calc_msg_protected_sheet));
				// This bypasses setViewerMode so prevViewerMode keeps the user's choice.
				ensureViewerMode(true);
			}
		}
		// This is assigned last because the branch above reads the old value.
		this.sheetEditable = sheetEditable;
	}

	/**
	 * Sets the start position of the editing area.
	 * 
	 * @param prevEditBoxStart The start position of the editing area.
	 */
	public void setPrevEditBoxStart(int prevEditBoxStart) {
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
		super.putActions();
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#createFindHandler()
	 */
	@Override
	protected FindHandler createFindHandler() {
		return super.createFindHandler();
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
		super.initWidgets(book);
	}

	@Override
	protected void onBeforeDestroy() {
		// Quitting the looper lets the background thread end. bgWorker stays null if onPostCreate
		// never ran.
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
		return super.createImportFilterFactory();
	}

	@Override
	public Bitmap getThumbnail(int width, int height) {
		// No thumbnail is produced while there are unsaved changes.
		return isModified() ? null : super.getThumbnail(width, height);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CVApplication.getStaticApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// bgWorker is null until this point, after the superclass has finished onPostCreate.
		HandlerThread bgWorkerThread = new HandlerThread("bgWorker");
		bgWorkerThread.start();
		bgWorker = new Handler(bgWorkerThread.getLooper());
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.CalcViewerActivity#registerMenuListeners(android.view.Menu)
	 */
	@Override
	protected void registerMenuListeners(Menu menu) {
		super.registerMenuListeners(menu);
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
		return super.onCreateDialog(id);
	}

	@Override
	public void finish() {
		// With unsaved changes, dialog 274 is shown instead of closing. superFinish skips this
		// check.
		if (isModified()) {
			showDialog(274);
		} else {
			superFinish();
		}
	}

	public void superFinish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The context toast is hidden while paused, and onResume shows lastContextMessage again.
		ContextToast.hide();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!isErrorOccured()) {
			if (!FileUtils.isSdPresent()) {
				String title = ResourceUtils.getString(this, "app_name");
				String message = ResourceUtils.getString(this, "msg_insert_sdcard");
				Intent errorIntent = IntentUtils.createForErrorDialog(title, message, null, this);
				try {
					// If no activity can show the error dialog, a toast is shown and finish is
					// called. That still goes through the modified check.
					startActivityForResult(errorIntent, 4097);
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
		// The toast is cancelled before being moved. It is placed two edit-box heights below the
		// box top: with the box at y=100 and height 40, y is 180.
		Toast toat = formulaToast;
		toat.cancel();
		editBox.getLocationInWindow(tempLocation);
		int y = tempLocation[1] + (editBox.getHeight() << 1);

		toat.setGravity(Gravity.TOP, toat.getXOffset(), y);
		toat.setText(message);
		toat.show();
	}

	public void showFunctionToast(String message) {
		ContextToast toat = functionToast;
		editBox.getLocationInWindow(tempLocation);
		// One edit-box height below the box top: with y=100 and height 40 this gives 140, so the
		// formula toast sits below this one.
		int y = tempLocation[1] + editBox.getHeight();

		toat.setGravity(Gravity.TOP, toat.getXOffset(), y);
		toat.setText(message);
		toat.show();

		// This is kept for onResume and saved across instance-state restore.
		lastContextMessage = message;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		// Nothing is restored without a view or after an error.
		if (calcView == null || isErrorOccured()) {
			return;
		}

		// This must be set before setSheetEditable, which may switch back to this mode.
		prevViewerMode = state.getBoolean("prevViewerMode");
		ensureViewerMode(state.getBoolean("viewerMode"));
		// The value stored under "sheetProtected" is isSheetEditable(), and it is read back the
		// same way.
		setSheetEditable(state.getBoolean("sheetProtected"));
		// This only acts if the value differs from the current field, so restoring true writes the
		// book info and enables save.
		setModified(state.getBoolean("docModified"));
		lastContextMessage = state.getString("lastContextMessage");

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// These keys must match those read in onRestoreInstanceState.
		state.putBoolean("viewerMode", isViewerMode());
		state.putBoolean("prevViewerMode", prevViewerMode);
		state.putBoolean("sheetProtected", isSheetEditable());
		state.putBoolean("docModified", isModified());
		state.putString("lastContextMessage", lastContextMessage);
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
