/*
 * Drives the spreadsheet editor through its insert actions under Robolectric with native graphics,
 * so real bitmaps are encoded and decoded. Each test opens a fresh one-sheet workbook and fires an
 * editor action. It then catches the activity that the action starts for a result, plays or runs
 * that activity, and feeds its result back. Finally it idles the main looper so the editor
 * finishes its work on the main thread. Pictures are checked as the last shape of the current
 * sheet, anchored at A1, with their size read back from the drawing group's blip store; the
 * function wizard is checked through the edit box's text and cursor.
 */
package com.tf.thinkdroid.calc.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ListView;

import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.scribblepad.ScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.sg.R;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The editor's inserts: a picture from the gallery and a scribble-pad drawing become picture
 * shapes of the sheet, and the function wizard's choice goes into the edit box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcInsertActionsTest {

	/**
	 * The editor under test, set by openWorkbook so that closeEditor can tear it down; it stays
	 * null when a test fails before opening a workbook.
	 */
	private ActivityController<CalcEditorActivity> controller;

	@After
	public void closeEditor() {
		// Null when openWorkbook was never reached, so there is no editor to close.
		if (controller != null) {
			controller.get().superFinish();
			controller.pause().stop().destroy();
		}
	}

	private static void idle() {
		// Runs every task posted to the main looper, so results, dialogs and sheet changes done in
		// posted work have taken effect before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a workbook of one sheet with a number in B2 for editing; A1 is active and empty. */
	private CalcEditorActivity openWorkbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// POI indices are zero-based, so row 1, cell 1 is B2; A1 stays empty as the active cell
		// that the inserts anchor to.
		wb.createSheet("Data").createRow(1).createCell(1).setCellValue(5);
		controller = CalcEditorActivityTest.edit(wb, "insert.xls");
		return controller.get();
	}

	/** The picture shape last added to the sheet, anchored at the active cell A1. */
	private static IShape lastPicture(CVSheet sheet, int count) {
		// The count is checked first, so get(count - 1) is the shape this test added and not one
		// already in the workbook.
		assertEquals(count, sheet.getShapeList().size());
		IShape shape = sheet.getShapeList().get(count - 1);
		assertNotNull(shape.getBlipFormat());
		// Row 1 and column 1 of the row-column bounds are zero-based, so 0 and 0 mean cell A1.
		CVRCBounds bounds = ((CVShapeBounds) shape.getBounds()).getRcBounds();
		assertEquals(0, bounds.getRow1());
		assertEquals(0, bounds.getCol1());
		return shape;
	}

	@Test
	public void insertsPictureFromGallery() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVSheet sheet = activity.getEditorBookView().getCurrentSheet();
		// Counted before the action so the later count check does not depend on shapes the
		// workbook already holds.
		int before = sheet.getShapeList().size();
		File png = new File(activity.getCacheDir(), "pic.png");
		// A 40 x 30 red PNG in the cache directory; its width of 40 is what the blip store must
		// hold after the insert.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		activity.doAction(R.id.calc_action_insert_picture_from_gallery, null);
		// The action only starts an ACTION_GET_CONTENT request; the test answers it itself with a
		// file URI of the PNG, in place of a gallery app.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// Idling lets the editor read the picture and show its size dialog; the positive button
		// accepts the size it offers.
		idle();
		// The size dialog offers the picture's own size.
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		IShape shape = lastPicture(sheet, before + 1);
		int index = shape.getBlipFormat().getImageIndex();
		// The image index of the shape's blip finds the decoded image in the sheet's blip store,
		// which keeps the file's width of 40.
		assertEquals(40, sheet.getDrawingGroupContainer().getBlipStore().getImage(index).getWidth());
		assertTrue(activity.isModified());
	}

	@Test
	public void insertsPictureFromCamera() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVSheet sheet = activity.getEditorBookView().getCurrentSheet();
		int before = sheet.getShapeList().size();

		activity.doAction(R.id.calc_action_insert_picture_from_camera, null);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		// The camera writes the photo into the file that the request names.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera: it writes a 20 x 10 PNG to the path given in EXTRA_OUTPUT.
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries no data intent, so the editor has to read the photo from the file it
		// named in the request.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		idle();
		((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Only the placement at A1 and the presence of a blip are checked here, not the image
		// size.
		lastPicture(sheet, before + 1);
	}

	@Test
	public void insertsScribblePadDrawing() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		CVSheet sheet = activity.getEditorBookView().getCurrentSheet();
		int before = sheet.getShapeList().size();

		activity.doAction(R.id.calc_action_insert_shape_from_scribble_pad, null);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ScribblePadActivity.class.getName(), request.intent.getComponent().getClassName());
		// The pad is built from the request intent and run for real, so its result intent is
		// exactly what the editor would receive.
		ScribblePadActivity pad = Robolectric.buildActivity(ScribblePadActivity.class, request.intent).setup().get();
		ScribblePad view = pad.getScribblePad();
		// One stroke from (20, 20) through (60, 40) to (100, 90), which spans 80 x 70.
		touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		touch(view, MotionEvent.ACTION_MOVE, 60, 40);
		touch(view, MotionEvent.ACTION_MOVE, 100, 90);
		touch(view, MotionEvent.ACTION_UP, 100, 90);
		// The done action sets the pad's result; the test hands that result code and intent to the
		// editor as if the pad had returned.
		pad.getAction(R.id.scribblepad_action_done).action(null);
		shadowOf(activity).receiveResult(request.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		idle();

		IShape shape = lastPicture(sheet, before + 1);
		// 80 x 70 of the stroke, and half the line width of 10 on each side
		int index = shape.getBlipFormat().getImageIndex();
		assertEquals(90, sheet.getDrawingGroupContainer().getBlipStore().getImage(index).getWidth());
		assertTrue(activity.isModified());
	}

	private static void touch(ScribblePad pad, int action, float x, float y) {
		// Each event takes the current uptime as both its event time and its down time.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = com.tf.thinkdroid.Start.touch(action, t, t, x, y);
		pad.dispatchTouchEvent(e);
		// Dispatch runs synchronously, so the pad has finished with the event before it goes back
		// to the pool.
		e.recycle();
	}

	@Test
	public void functionWizardPutsFunctionIntoEditBox() throws Exception {
		CalcEditorActivity activity = openWorkbook();
		// The function button opens the wizard for a result; the request code is the id of the
		// action calc_action_handle_function_info.
		activity.findViewById(R.id.calc_button_func).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(R.id.calc_action_handle_function_info, request.requestCode);

		FunctionWizardActivity wizard = Robolectric.buildActivity(FunctionWizardActivity.class, request.intent).setup().get();
		idle();
		// The wizard's list is found by walking its view tree, since the test holds no id for it.
		ListView list = findList(wizard.getWindow().getDecorView());
		int position = -1;
		// The last matching index wins; the position stays -1 if "SUMIF" is not listed, which
		// fails the next assertion.
		for (int i = 0; i < list.getCount(); i++) {
			if ("SUMIF".equals(list.getItemAtPosition(i))) {
				position = i;
			}
		}
		assertTrue(position >= 0);
		// Clicking the item alone ends the wizard with RESULT_OK; there is no separate confirm
		// step.
		list.performItemClick(null, position, position);
		assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());

		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(wizard).getResultIntent());
		idle();
		// "=SUMIF()" has 8 characters, and a selection start of 7 puts the cursor between the
		// parentheses, ready for arguments.
		assertEquals("=SUMIF()", activity.getEditBox().getText().toString());
		assertEquals(7, activity.getEditBox().getSelectionStart());
	}

	/**
	 * Depth-first search that returns the first ListView found, counting the given view itself; it
	 * returns null when the tree has none.
	 */
	private static ListView findList(android.view.View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView list = findList(group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
