package com.tf.thinkdroid.calc.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.tf.cvcalc.doc.CVSelection;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.sg.R;


import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

import com.tf.thinkdroid.calc.CalcViewerActivityTest;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Find and go to in the editor: the cell found or gone to becomes the active cell, and the edit
 * box shows its content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcEditorFindGotoTest {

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

	/** Opens a sheet with 5 in B2 and "pear" in D40 for editing. */
	private CalcEditorActivity openWorkbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		org.apache.poi.hssf.usermodel.HSSFSheet s = wb.createSheet("Data");
		s.createRow(1).createCell(1).setCellValue(5);
		s.createRow(39).createCell(3).setCellValue("pear");
		controller = CalcEditorActivityTest.edit(wb, "findgoto.xls");
		return controller.get();
	}

	private static void clickMenu(CalcEditorActivity activity, int id) {
		Menu menu = new PopupMenu(activity, activity.getEditBox()).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertTrue(menu.performIdentifierAction(id, 0));
		idle();
	}

	@Test
	public void findMakesTheFoundCellActive() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		clickMenu(activity, R.id.calc_menu_find);
		FinderView finder = (FinderView) activity.findViewById(R.id.calc_finder);
		finder.getKeywordView().setText("pear");
		finder.getKeywordView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		EditText editBox = activity.getEditBox();
		for (int i = 0; i < 1000 && !"pear".equals(editBox.getText().toString()); i++) {
			Thread.sleep(25);
			CalcViewerActivityTest.runFrames();
		}
		CVSelection selection = activity.getEditorBookView().getCurrentSheet().getSelection();
		assertEquals(39, selection.getActiveRow());
		assertEquals(3, selection.getActiveCol());
		assertEquals("pear", editBox.getText().toString());
	}

	@Test
	public void gotoMakesTheCellActive() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		clickMenu(activity, R.id.calc_menu_goto);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.calc_field_input)).setText("B2");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CalcViewerActivityTest.runFrames();
		CVSelection selection = activity.getEditorBookView().getCurrentSheet().getSelection();
		assertEquals(1, selection.getActiveRow());
		assertEquals(1, selection.getActiveCol());
		assertEquals("5", activity.getEditBox().getText().toString());
	}
}
