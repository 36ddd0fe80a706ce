package com.tf.thinkdroid.calc.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IDirection;
import com.tf.thinkdroid.calc.view.editor.EditorSheetView;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;


import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The editor's format and layout actions, run as the menu runs them on a workbook opened for
 * editing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcFormatActionsTest {

	private ActivityController<CalcEditorActivity> controller;

	@After
	public void closeEditor() {
		if (controller != null) {
			controller.get().superFinish();
			controller.pause().stop().destroy();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a sheet with the rows (pear, 1234.5, 0.25), (apple, -3, 36964.5) and (fig, 7, 0). */
	private CVSheet openWorkbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		Object[][] data = { { "pear", 1234.5, 0.25 }, { "apple", -3.0, 36964.5 }, { "fig", 7.0, 0.0 } };
		org.apache.poi.hssf.usermodel.HSSFSheet s = wb.createSheet("Data");
		for (int r = 0; r < data.length; r++) {
			HSSFRow row = s.createRow(r);
			row.createCell(0).setCellValue((String) data[r][0]);
			row.createCell(1).setCellValue((Double) data[r][1]);
			row.createCell(2).setCellValue((Double) data[r][2]);
		}
		controller = CalcEditorActivityTest.edit(wb, "format.xls");
		CalcEditorActivity activity = controller.get();
		return activity.getEditorBookView().getCurrentSheet();
	}

	private CalcEditorActivity activity() {
		return controller.get();
	}

	/** Runs the action, then OK on the dialog it shows after the dialog's set-up ran. */
	private AlertDialog showDialog(int action) {
		activity().doAction(action, null);
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void select(AlertDialog dialog, int spinner, int position) {
		((Spinner) dialog.findViewById(spinner)).setSelection(position);
		idle();
	}

	@Test
	public void appliesNumberFormatsFromTheirDialogs() throws Exception {
		CVSheet sheet = openWorkbook();
		sheet.getSelection().init(0, 1);
		AlertDialog dialog = showDialog(R.id.calc_action_format_number);
		((CheckBox) dialog.findViewById(R.id.calc_format_number_separator)).setChecked(true);
		ok(dialog);
		assertEquals("1,234.50", sheet.getDisplayString(0, 1));

		sheet.getSelection().init(1, 1);
		dialog = showDialog(R.id.calc_action_format_currency);
		select(dialog, R.id.calc_format_number_decimal, 0);
		select(dialog, R.id.calc_format_number_negative, 2);
		ok(dialog);
		assertEquals("($3)", sheet.getDisplayString(1, 1));

		sheet.getSelection().init(0, 2);
		dialog = showDialog(R.id.calc_action_format_percentage);
		select(dialog, R.id.calc_format_number_decimal, 1);
		ok(dialog);
		assertEquals("25.0%", sheet.getDisplayString(0, 2));

		sheet.getSelection().init(0, 2);
		ok(showDialog(R.id.calc_action_format_fraction));
		assertEquals(" 1/4", sheet.getDisplayString(0, 2));

		sheet.getSelection().init(1, 2);
		ok(showDialog(R.id.calc_action_format_date));
		assertEquals("3/14/2001", sheet.getDisplayString(1, 2));

		sheet.getSelection().init(0, 1);
		ok(showDialog(R.id.calc_action_format_scientific));
		assertEquals("1.23E+03", sheet.getDisplayString(0, 1));

		ok(showDialog(R.id.calc_action_format_general));
		assertEquals("1234.5", sheet.getDisplayString(0, 1));
		assertTrue(activity().isModified());
	}

	@Test
	public void setsFontAlignmentBorderAndFill() throws Exception {
		CVSheet sheet = openWorkbook();
		sheet.getSelection().init(0, 0, 1, 1);
		// Bold as the options menu's Format item runs it.
		Menu menu = new PopupMenu(activity(), activity().getEditBox()).getMenu();
		activity().onCreateOptionsMenu(menu);
		assertTrue(menu.performIdentifierAction(R.id.calc_action_font_bold, 0));
		activity().doAction(R.id.calc_action_align_center, null);
		activity().doAction(R.id.calc_action_border_outer, null);
		Intent picked = new Intent().putExtra("color", 0xffff0000);
		TFAction.Extras result = new TFAction.Extras();
		TFAction.setExtraIntent(result, picked);
		TFAction.setExtraResultCode(result, Activity.RESULT_OK);
		activity().doAction(R.id.calc_action_pattern_bgcolor, result);
		CellFormat corner = sheet.getCellFormat(1, 1);
		assertTrue(sheet.getCellFont(corner).isBold() && sheet.getCellFont(sheet.getCellFormat(0, 0)).isBold());
		assertEquals(0x01000000, corner.getHAlign());
		assertEquals(1, corner.getRightStyle());
		assertEquals(1, corner.getBottomStyle());
		assertEquals(0, corner.getLeftStyle());
		assertEquals(0xffff0000, sheet.getBook().getPalette().getRGB(corner.getPatternColor()));
		assertFalse(sheet.getCellFont(sheet.getCellFormat(2, 0)).isBold());
		assertEquals("1234.5", sheet.getDisplayString(0, 1));

		activity().doAction(R.id.calc_action_font_bold, null);
		assertFalse(sheet.getCellFont(sheet.getCellFormat(1, 1)).isBold());
	}

	@Test
	public void mergesCellsKeepingTheUpperLeftDataAndSplitsThemAgain() throws Exception {
		CVSheet sheet = openWorkbook();
		sheet.getSelection().init(0, 0, 1, 1);
		ok(showDialog(R.id.calc_action_merge));
		assertEquals(1, sheet.getMergedCells().getMergeCount());
		assertTrue(sheet.getCellFormat(0, 0).isMerged());
		assertEquals("pear", sheet.getDisplayString(0, 0));
		assertEquals("", sheet.getDisplayString(1, 1));

		sheet.getSelection().init(1, 1);
		activity().doAction(R.id.calc_action_merge, null);
		assertEquals(0, sheet.getMergedCells().getMergeCount());
		assertFalse(sheet.getCellFormat(0, 0).isMerged());
	}

	@Test
	public void setsColumnWidthAndRowHeightAndFitsThemToTheContent() throws Exception {
		CVSheet sheet = openWorkbook();
		CVColInfoMgr infos = sheet.getColInfoMgr();
		sheet.getSelection().init(0, 0, 1, 1);
		AlertDialog dialog = showDialog(R.id.calc_action_change_column_width);
		((SeekBar) dialog.findViewById(R.id.calc_seekbar)).setProgress(20);
		ok(dialog);
		assertEquals(Math.round(infos.getAverageCharWidth() * 20), infos.getColWidth(0));
		assertEquals(infos.getColWidth(0), infos.getColWidth(1));
		assertEquals(infos.getStandardColWidth(), infos.getColWidth(2));

		dialog = showDialog(R.id.calc_action_change_row_height);
		((SeekBar) dialog.findViewById(R.id.calc_seekbar)).setProgress(30);
		ok(dialog);
		assertEquals(600, sheet.getRowHeight(sheet.get(1)));
		assertEquals(sheet.getDefaultRowHeight(), sheet.getRowHeight(sheet.get(2)));

		// A long text widens its column; the column of short numbers gets the standard width.
		sheet.getSelection().init(0, 0);
		activity().getEditorBookView().setCellContent(0, 0, "a rather long text for one cell");
		sheet.getSelection().init(0, 0, 2, 1);
		activity().doAction(R.id.calc_action_autofit_column_width, null);
		assertTrue(infos.getColWidth(0) > 2 * infos.getStandardColWidth());
		assertEquals(infos.getStandardColWidth(), infos.getColWidth(1));

		activity().doAction(R.id.calc_action_autofit_row_height, null);
		assertTrue(sheet.getRowHeight(sheet.get(1)) < 600);
		assertTrue(activity().isModified());
	}

	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void insertsCellsDownAndDeletesCellsLeft() throws Exception {
		CVSheet sheet = openWorkbook();
		sheet.getSelection().init(0, 1, 1, 1);
		activity().doAction(R.id.calc_action_insert_cells, null);
		idle();
		choose(1);
		assertEquals("", sheet.getDisplayString(0, 1));
		assertEquals("1234.5", sheet.getDisplayString(2, 1));
		assertEquals("7", sheet.getDisplayString(4, 1));
		assertEquals("0.25", sheet.getDisplayString(0, 2));

		sheet.getSelection().init(2, 0);
		activity().doAction(R.id.calc_action_delete_cells, null);
		idle();
		choose(0);
		assertEquals("1234.5", sheet.getDisplayString(2, 0));
		assertEquals("", sheet.getDisplayString(2, 2));
		assertEquals("0", sheet.getDisplayString(2, 1));
		assertTrue(activity().isModified());
	}

	@Test
	public void sortsTheRowsAroundTheSelectionByTheActiveColumn() throws Exception {
		CVSheet sheet = openWorkbook();
		sheet.getSelection().init(1, 1);
		AlertDialog dialog = showDialog(R.id.calc_action_sort_ascending);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("apple", sheet.getDisplayString(0, 0));
		assertEquals("-3", sheet.getDisplayString(0, 1));
		assertEquals("fig", sheet.getDisplayString(1, 0));
		assertEquals("pear", sheet.getDisplayString(2, 0));
		assertEquals("0.25", sheet.getDisplayString(2, 2));

		// Without growing, only the selected column moves.
		sheet.getSelection().init(0, 0, 2, 0);
		dialog = showDialog(R.id.calc_action_sort_descending);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("pear", sheet.getDisplayString(0, 0));
		assertEquals("apple", sheet.getDisplayString(2, 0));
		assertEquals("-3", sheet.getDisplayString(0, 1));
	}

	@Test
	public void sortsNothingInASelectionBelowTheData() throws Exception {
		CVSheet sheet = openWorkbook();
		sheet.getSelection().init(5, 0, 6, 0);
		AlertDialog dialog = showDialog(R.id.calc_action_sort_ascending);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("pear", sheet.getDisplayString(0, 0));
	}

	@Test
	public void movesTheActiveCellAndSelectsInEditorSheetViews() throws Exception {
		CVSheet sheet = openWorkbook();
		sheet.getSelection().init(1, 1);
		TFAction.Extras down = new TFAction.Extras();
		TFAction.setExtraSelected(down, Integer.valueOf(IDirection.DOWN));
		activity().doAction(R.id.calc_action_move_selection, down);
		assertEquals(2, sheet.getSelection().getActiveRow());
		TFAction.Extras left = new TFAction.Extras();
		TFAction.setExtraSelected(left, Integer.valueOf(IDirection.LEFT));
		activity().doAction(R.id.calc_action_move_selection, left);
		activity().doAction(R.id.calc_action_move_selection, left);
		assertEquals(0, sheet.getSelection().getActiveCol());
		assertTrue(findEditorSheetView(activity().getEditorBookView()));
	}

	private static boolean findEditorSheetView(android.view.ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			android.view.View child = group.getChildAt(i);
			if (child instanceof EditorSheetView
					|| (child instanceof android.view.ViewGroup && findEditorSheetView((android.view.ViewGroup) child))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void refusesToPushCellsOffTheSheet() throws Exception {
		CVSheet sheet = openWorkbook();
		int lastCol = sheet.getBook().getMaxCol();
		activity().getEditorBookView().setCellContent(0, lastCol, "edge");
		sheet.getSelection().init(0, 0);
		activity().doAction(R.id.calc_action_insert_cells, null);
		idle();
		choose(0);
		assertEquals("pear", sheet.getDisplayString(0, 0));
		assertEquals("edge", sheet.getDisplayString(0, lastCol));
		// The other rows have room, but nothing moves when one row has none.
		sheet.getSelection().init(0, 0, 1, 0);
		activity().doAction(R.id.calc_action_insert_cells, null);
		idle();
		choose(0);
		assertEquals("apple", sheet.getDisplayString(1, 0));
	}

	@Test
	public void refusesAColumnInsertWhenALowerRowIsFull() throws Exception {
		CVSheet sheet = openWorkbook();
		activity().getEditorBookView().setCellContent(2, sheet.getBook().getMaxCol(), "edge");
		sheet.getSelection().init(0, 0);
		activity().doAction(R.id.calc_action_insert_column, null);
		idle();
		// the rows above the full one are not shifted either
		assertEquals("pear", sheet.getDisplayString(0, 0));
	}
}
