/*
 * Tests the editor activity, which opens a workbook with an EDIT intent and changes it. edit
 * writes a POI workbook to the cache, opens it and waits for the load. The type helper selects a
 * cell, fills the edit box and presses Enter. Other tests fire doAction with menu or action ids,
 * answer the dialogs that follow, and then check the sheet model, formula text, selection and
 * modified flag. Each test stores its controller in the shared field, which closeEditor uses for
 * teardown.
 */
package com.tf.thinkdroid.calc.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tf.cvcalc.ctrl.filter.xls.CVXlsExporter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVFormulaCell;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.CalcViewerActivityTest;
import com.tf.thinkdroid.calc.CalcViewerDrawingTest;
import com.tf.thinkdroid.calc.CalcViewerJobsTest;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.calc.view.editor.EditorBookView;
import com.tf.thinkdroid.sg.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcEditorActivityTest {

	private ActivityController<CalcEditorActivity> controller;

	@After
	public void closeEditor() {
		if (controller != null) {
			// superFinish is used rather than finish, because finish on a modified book shows a
			// save prompt instead of leaving. The last test shows that prompt.
			controller.get().superFinish();
			controller.pause().stop().destroy();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes the workbook to the cache and opens it as the manager's EDIT intent does; returns once it is loaded. */
	static ActivityController<CalcEditorActivity> edit(HSSFWorkbook wb, String name) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), out.toByteArray());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
		// Besides the Excel MIME type, the intent carries the same category the manager's intent
		// does.
		intent.addCategory("com.tf.intent.category.DEFAULT");
		ActivityController<CalcEditorActivity> controller = Robolectric.buildActivity(CalcEditorActivity.class, intent).setup();
		// Waits for the load, so every test starts on a shown book.
		CalcViewerActivityTest.waitForBook(controller.get());
		return controller;
	}

	/** Opens a two-sheet workbook (Prices: apple, 2, 3; Notes) as the manager's EDIT intent does. */
	private CalcEditorActivity openWorkbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// Row 0 holds A1 "apple", B1 2 and C1 3.
		HSSFRow row = wb.createSheet("Prices").createRow(0);
		row.createCell(0).setCellValue("apple");
		row.createCell(1).setCellValue(2);
		row.createCell(2).setCellValue(3);
		wb.createSheet("Notes");
		controller = edit(wb, "book.xls");
		return controller.get();
	}

	private static CVSheet sheet(CalcEditorActivity activity) {
		return activity.getEditorBookView().getCurrentSheet();
	}

	private static void type(CalcEditorActivity activity, int row, int col, String text) {
		// The selection is set first, so the committed text goes to that cell. Enter commits the
		// edit box, and idling runs whatever that posts.
		sheet(activity).getSelection().init(row, col);
		activity.getEditBox().setText(text);
		activity.getEditBox().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	@Test
	public void entersANumberAndAFormulaThroughTheEditBox() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		assertFalse(activity.isViewerMode());
		type(activity, 1, 0, "12.5");
		// =B1*C1+A2 is 2 * 3 + 12.5 = 18.5.
		type(activity, 1, 1, "=B1*C1+A2");
		CVSheet sheet = sheet(activity);
		assertEquals("12.5", sheet.getDisplayString(1, 0));
		assertEquals("18.5", sheet.getDisplayString(1, 1));
		assertTrue(sheet.isCellFormula(1, 1));
		assertTrue(activity.isModified());
	}

	@Test
	public void recalculatesTheFormulasOfTheBookAfterAChangedCell() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		org.apache.poi.hssf.usermodel.HSSFSheet data = wb.createSheet("Data");
		data.createRow(0).createCell(0).setCellValue(2);
		data.createRow(1).createCell(0).setCellValue("text");
		// Row index 2 stays empty, so A1:A4 spans a number, text, a gap and 3.
		data.createRow(3).createCell(0).setCellValue(3);
		data.getRow(0).createCell(1).setCellFormula("A1*2");
		data.getRow(1).createCell(1).setCellFormula("SUM(A1:A4)");
		controller = edit(wb, "sums.xls");
		CalcEditorActivity activity = controller.get();
		// With A1 now 5, B1 (A1*2) becomes 10. SUM(A1:A4) becomes 5 + 3 = 8, the text and the gap
		// adding nothing.
		type(activity, 0, 0, "5");
		CVSheet sheet = sheet(activity);
		assertEquals("10", sheet.getDisplayString(0, 1));
		assertEquals("8", sheet.getDisplayString(1, 1));
	}

	@Test
	public void recalculatesAFormulaOverAFormula() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		type(activity, 2, 0, "1");
		type(activity, 2, 1, "=A3+1");
		type(activity, 2, 2, "=B3*10");
		// Changing A3 to 4 must flow through B3 (4 + 1 = 5) into C3 (5 * 10 = 50). A formula that
		// reads another formula is recalculated too.
		type(activity, 2, 0, "4");
		assertEquals("50", sheet(activity).getDisplayString(2, 2));
	}

	@Test
	public void rejectsAFormulaThatDoesNotParse() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		// A formula that fails to parse leaves A1 as it was and does not mark the book modified.
		type(activity, 0, 0, "=1+*");
		assertEquals("apple", sheet(activity).getDisplayString(0, 0));
		assertFalse(activity.isModified());
	}

	@Test
	public void insertsRenamesAndDeletesSheets() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVBook book = activity.getEditorBookView().getBook();
		// The new sheet goes in at index 1, after the active sheet, as "Sheet3", and becomes
		// current.
		activity.doAction(R.id.calc_action_insert_sheet, null);
		idle();
		assertEquals(3, book.getSheetCount());
		assertEquals("Sheet3", sheet(activity).getName());
		assertEquals(1, book.getActiveSheetIndex());

		activity.doAction(R.id.calc_action_rename_sheet, null);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.calc_rename_sheet)).setText("Totals");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Totals", book.getSheet(1).getName());

		// Deleting the active sheet at index 1 moves "Notes" into that index and makes it current.
		activity.doAction(R.id.calc_action_delete_sheet, null);
		idle();
		assertEquals(2, book.getSheetCount());
		assertEquals("Notes", book.getSheet(1).getName());
		assertEquals("Notes", sheet(activity).getName());
	}

	@Test
	public void refusesASheetNameThatIsTakenOrHasForbiddenCharacters() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		// A taken name, a name with a colon and an empty name are each refused, leaving the sheet
		// as "Prices". The dialog is reopened for each one.
		for (String name : new String[] { "Notes", "a:b", "" }) {
			activity.doAction(R.id.calc_action_rename_sheet, null);
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.calc_rename_sheet)).setText(name);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("Prices", sheet(activity).getName());
		}
	}

	@Test
	public void copiesAndCutsCellsToTheActiveCell() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVSheet sheet = sheet(activity);
		// Selects A1:B1, which is pasted at D4 as "apple" in D4 and 2 in E4. A copy leaves its
		// source in place.
		sheet.getSelection().init(0, 0, 0, 1);
		activity.doAction(R.id.calc_action_copy, null);
		sheet.getSelection().init(3, 3);
		activity.doAction(R.id.calc_action_paste, null);
		idle();
		assertEquals("apple", sheet.getDisplayString(3, 3));
		assertEquals("2", sheet.getDisplayString(3, 4));
		assertEquals("apple", sheet.getDisplayString(0, 0));

		sheet.getSelection().init(0, 2);
		// Cutting C1 and pasting at A6 moves the 3 there and empties C1.
		activity.doAction(R.id.calc_action_cut, null);
		sheet.getSelection().init(5, 0);
		activity.doAction(R.id.calc_action_paste, null);
		idle();
		assertEquals("3", sheet.getDisplayString(5, 0));
		assertEquals("", sheet.getDisplayString(0, 2));
		assertTrue(activity.isModified());
	}

	@Test
	public void insertsARowAboveAndDeletesAColumn() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVSheet sheet = sheet(activity);
		// A two-row selection, A1:A2, inserts two rows above it. Row 0 moves down to index 2.
		sheet.getSelection().init(0, 0, 1, 0);
		activity.doAction(R.id.calc_action_insert_row, null);
		idle();
		assertEquals("", sheet.getDisplayString(0, 0));
		assertEquals("apple", sheet.getDisplayString(2, 0));
		assertEquals("3", sheet.getDisplayString(2, 2));

		sheet.getSelection().init(2, 1);
		// Deleting column B shifts C left. The 3 lands in column 1 and column 2 empties.
		activity.doAction(R.id.calc_action_delete_column, null);
		idle();
		assertEquals("apple", sheet.getDisplayString(2, 0));
		assertEquals("3", sheet.getDisplayString(2, 1));
		assertEquals("", sheet.getDisplayString(2, 2));
		assertTrue(activity.isModified());
	}

	/** Opens a sheet of 1, 2 and 4 in B1:B3 with =SUM(B1:B3) in B4 and =B2*2 in C1. */
	private CalcEditorActivity openSums() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		org.apache.poi.hssf.usermodel.HSSFSheet data = wb.createSheet("Data");
		for (int r = 0; r < 3; r++) {
			// 1 << r gives 1, 2 and 4 in B1:B3.
			data.createRow(r).createCell(1).setCellValue(1 << r);
		}
		data.createRow(3).createCell(1).setCellFormula("SUM(B1:B3)");
		data.getRow(0).createCell(2).setCellFormula("B2*2");
		controller = edit(wb, "sums.xls");
		return controller.get();
	}

	/** The text of a formula cell's tokens, as save writes it. */
	private static String formula(CVSheet sheet, int row, int col) {
		// Formula text comes from the exporter, so the check sees the tokens as a save would write
		// them.
		return new CVXlsExporter(sheet.getBook()).formulaText(((CVFormulaCell) sheet.getCell(row, col)).getFormula());
	}

	@Test
	public void movesFormulaReferencesWithAnInsertedRow() throws Exception {
		CalcEditorActivity activity = openSums();
		sheet(activity).getSelection().init(1, 1);
		// A row inserted above B2 moves B2:B4 down one. SUM(B1:B3) becomes SUM(B1:B4) in B5, since
		// the insert falls inside its range, and C1's B2*2 follows B2 to B3*2.
		activity.doAction(R.id.calc_action_insert_row, null);
		idle();
		CVSheet sheet = sheet(activity);
		assertEquals("7", sheet.getDisplayString(4, 1));
		assertEquals("SUM(B1:B4)", formula(sheet, 4, 1));
		assertEquals("B3*2", formula(sheet, 0, 2));
		// The new B2 takes 10, so the sum is 1 + 10 + 2 + 4 = 17. C1 still reads the moved 2 as 2
		// * 2 = 4.
		type(activity, 1, 1, "10");
		assertEquals("17", sheet.getDisplayString(4, 1));
		assertEquals("4", sheet.getDisplayString(0, 2));
	}

	@Test
	public void turnsAReferenceToADeletedRowIntoAnError() throws Exception {
		CalcEditorActivity activity = openSums();
		sheet(activity).getSelection().init(1, 1);
		// Deleting row 2 shrinks the sum to SUM(B1:B2) in B3, which is 1 + 4 = 5. C1, which read
		// only the deleted B2, becomes #REF!.
		activity.doAction(R.id.calc_action_delete_row, null);
		idle();
		CVSheet sheet = sheet(activity);
		assertEquals("5", sheet.getDisplayString(2, 1));
		assertEquals("SUM(B1:B2)", formula(sheet, 2, 1));
		assertEquals("#REF!", sheet.getDisplayString(0, 2));
	}

	@Test
	public void drawsAndSelectsTheLastRowAfterARowIsInserted() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		org.apache.poi.hssf.usermodel.HSSFSheet items = wb.createSheet("Items");
		for (int r = 0; r < 5; r++) {
			// A1:A5 hold Item0 to Item3 and then "Total".
			items.createRow(r).createCell(0).setCellValue(r == 4 ? "Total" : "Item" + r);
		}
		controller = edit(wb, "rows.xls");
		CalcEditorActivity activity = controller.get();
		sheet(activity).getSelection().init(2, 0);
		// Inserting a row above A3 pushes "Total" to row index 5, A6. The ink check confirms that
		// row is drawn.
		activity.doAction(R.id.calc_action_insert_row, null);
		idle();
		EditorBookView view = activity.getEditorBookView();
		assertTrue(CalcViewerDrawingTest.inked(CalcViewerDrawingTest.shoot(view), view, 5, 0) > 0);

		com.tf.awt.Point a6 = view.getLocationOnView(5, 0, null);
		com.tf.awt.Point b7 = view.getLocationOnView(6, 1, null);
		SheetView pane = CalcViewerJobsTest.mainPane(view);
		long t = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			// Taps halfway between the points given for A6 and B7, which must land in A6 for the
			// check below to pass. The down comes at t and the up at t + 10, since ACTION_DOWN is
			// 0 and ACTION_UP is 1.
			CalcViewerDrawingTest.touch(pane, action, t, t + 10 * action, (a6.x + b7.x) / 2f, (a6.y + b7.y) / 2f);
		}
		idle();
		assertEquals(5, sheet(activity).getSelection().getActiveRow());
		// The edit box shows the tapped cell's content, which confirms the row the data moved to
		// is selected.
		assertEquals("Total", activity.getEditBox().getText().toString());
	}

	@Test
	public void hidesAndShowsRowsColumnsAndSheets() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVSheet prices = sheet(activity);
		// B1:B3 hides rows 0 to 2 and column 1, but not column 0.
		prices.getSelection().init(0, 1, 2, 1);
		activity.doAction(R.id.calc_action_hide_row, null);
		activity.doAction(R.id.calc_action_hide_column, null);
		assertTrue(prices.isHiddenRow(0) && prices.isHiddenRow(2) && prices.isHiddenCol(1));
		assertFalse(prices.isHiddenCol(0));
		activity.doAction(R.id.calc_action_unhide_row, null);
		activity.doAction(R.id.calc_action_unhide_column, null);
		assertFalse(prices.isHiddenRow(0) || prices.isHiddenCol(1));

		CVBook book = activity.getEditorBookView().getBook();
		activity.doAction(R.id.calc_action_hide_sheet, null);
		idle();
		assertTrue(prices.isHidden());
		assertEquals("Notes", sheet(activity).getName());
		// Hiding "Notes", now the only visible sheet, is refused, so one sheet always stays
		// visible.
		activity.doAction(R.id.calc_action_hide_sheet, null);
		idle();
		assertFalse(book.getSheet(1).isHidden());

		activity.doAction(R.id.calc_action_unhide_sheet, null);
		idle();
		// Item 0 of the unhide list is the hidden "Prices", which comes back and becomes current.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertFalse(prices.isHidden());
		assertEquals("Prices", sheet(activity).getName());
	}

	@Test
	public void movesASheetAndPicksOneFromTheEditableList() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVBook book = activity.getEditorBookView().getBook();
		// Moves sheet 0 to index 1. "Prices" stays the current sheet, now at the new index.
		activity.arrangeSheet(0, 1);
		idle();
		assertEquals("Notes", book.getSheet(0).getName());
		assertEquals("Prices", sheet(activity).getName());
		assertEquals(1, book.getActiveSheetIndex());

		activity.doAction(R.id.calc_action_change_sheet, null);
		idle();
		ListView list = (ListView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(
				android.R.id.custom)).getChildAt(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertEquals("Notes", sheet(activity).getName());
		assertTrue(activity.isModified());
	}

	@Test
	public void switchesBetweenEditorAndViewerMode() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		// The same id toggles between modes. Viewer mode also hides the formula bar, and a second
		// call brings it back.
		activity.doAction(R.id.calc_menu_editor_mode, null);
		assertTrue(activity.isViewerMode() && activity.getEditorBookView().isViewerMode());
		assertEquals(View.GONE, activity.findViewById(R.id.calc_formula_bar).getVisibility());
		activity.doAction(R.id.calc_menu_editor_mode, null);
		assertFalse(activity.isViewerMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.calc_formula_bar).getVisibility());
	}

	@Test
	public void asksToSaveChangesOnLeavingAndLeavesOnNo() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		type(activity, 2, 0, "x");
		// With the book modified, finish asks to save instead of leaving. The negative answer
		// leaves without saving.
		activity.finish();
		idle();
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
