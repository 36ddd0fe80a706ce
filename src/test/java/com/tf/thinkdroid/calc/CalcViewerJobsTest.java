/*
 * Drives the viewer activity through its menu, key and touch jobs under Robolectric. Each test
 * builds a workbook with Apache POI, writes it to the app cache and opens it with a VIEW intent
 * through open. It then waits for the book to load, acts as a user would, and checks the view, the
 * started intents or the written files. The open helper sets the controller and file fields, and
 * closeViewer tears down any controller still set. Idling the main looper after each click lets
 * posted work and dialogs run before the asserts.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.sg.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;


import com.tf.cvcalc.ctrl.filter.xls.CVXlsLoaderTest;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The viewer's menu and key jobs, each driven as a user does on a workbook made for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcViewerJobsTest {

	/**
	 * Set by open. A test that tears the activity down itself sets it back to null so closeViewer
	 * skips it.
	 */
	private ActivityController<CalcViewerActivity> controller;

	@After
	public void closeViewer() {
		if (controller != null) {
			// The activity is marked finishing before its lifecycle is run down to destroy, as
			// when the user leaves it.
			controller.get().finish();
			controller.pause().stop().destroy();
		}
	}

	private static void idle() {
		// Runs every task queued on the main looper, so work posted by a click or a dialog button
		// is done before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The workbook written by the last open call. Save, send and properties tests compare their
	 * copies and URIs against it.
	 */
	private File file;

	/** Opens the file as the manager's VIEW intent does. */
	private CalcViewerActivity open(String name, byte[] content) throws Exception {
		file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// Overwrites any file of the same name left in the cache.
		Files.write(file.toPath(), content);
		// Reports external storage as mounted, so any storage check the viewer makes passes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
		// Besides the Excel MIME type, the intent carries the same category the manager's intent
		// does.
		intent.addCategory("com.tf.intent.category.DEFAULT");
		// setup runs the activity through create, start, resume and visible. The book may still be
		// loading when this returns.
		controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
		return controller.get();
	}

	/**
	 * Serializes the POI workbook into the bytes of an .xls file.
	 */
	private static byte[] bytes(HSSFWorkbook wb) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		return out.toByteArray();
	}

	/** A workbook of a visible sheet "Prices" (A1 to K61, the range the view scrolls in) and a hidden sheet "Secret". */
	private CalcViewerActivity openWorkbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet prices = wb.createSheet("Prices");
		prices.createRow(0).createCell(0).setCellValue("apple");
		// Row index 60 and column index 10 make K61 the last used cell. That gives the view room
		// to scroll row 40 to the top.
		prices.createRow(60).createCell(10).setCellValue("last");
		wb.createSheet("Secret").createRow(0).createCell(0).setCellValue("hidden");
		// Hides sheet index 1, "Secret", which the sheet list leaves out unless the preference
		// allows hidden sheets.
		wb.setSheetHidden(1, true);
		CalcViewerActivity activity = open("book.xls", bytes(wb));
		// Waits until the book is loaded, since every job below acts on the shown book.
		CalcViewerActivityTest.waitForBook(activity);
		return activity;
	}

	/** Clicks the item of the viewer's options menu. */
	private static void clickMenu(CalcViewerActivity activity, int id) {
		// The menu is built afresh on each call, so its items reflect the activity's current
		// state. The click fires the item as a tap would.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(id)).click();
		idle();
	}

	/** Types the reference into the go-to dialog; returns the view once it shows row 40 first. */
	private static BookView goTo(CalcViewerActivity activity, String reference) {
		clickMenu(activity, R.id.calc_menu_goto);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.calc_field_input)).setText(reference);
		// The positive button commits the typed reference.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BookView view = activity.getBookView();
		// The scroll settles over several frames, so frames are run until row index 39 (row 40) is
		// first. After 100 rounds the view is returned anyway and the caller's assert reports the
		// miss. This wait only suits references to row 40.
		for (int i = 0; i < 100 && view.getFirstVisibleRow() != 39; i++) {
			CalcViewerActivityTest.runFrames();
		}
		return view;
	}

	@Test
	public void goesToTheTypedCell() throws Exception {
		// D40 is zero-based row 39 and column 3, because A is column 0.
		BookView view = goTo(openWorkbook(), "D40");
		assertEquals(39, view.getFirstVisibleRow());
		assertEquals(3, view.getFirstVisibleCol());
	}

	@Test
	public void goesToTheCellOfTheNamedSheet() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Prices").createRow(0).createCell(0).setCellValue("apple");
		wb.createSheet("Raw Data").createRow(60).createCell(10).setCellValue("last");
		CalcViewerActivity activity = open("book.xls", bytes(wb));
		CalcViewerActivityTest.waitForBook(activity);
		// The quotes are needed because the sheet name holds a space. The jump must switch to that
		// sheet as well as scroll.
		BookView view = goTo(activity, "'Raw Data'!D40");
		assertEquals("Raw Data", view.getCurrentSheet().getName());
		assertEquals(39, view.getFirstVisibleRow());
		assertEquals(3, view.getFirstVisibleCol());
	}

	@Test
	public void arrowKeysScrollTheSheet() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		BookView view = activity.getBookView();
		// Gives the book view focus so the keys the activity handles apply to it.
		view.requestFocus();
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// One step down and one step right move the first visible cell from A1 to B2, or (1, 1).
		CalcViewerActivityTest.runFrames();
		assertEquals(1, view.getFirstVisibleRow());
		assertEquals(1, view.getFirstVisibleCol());
	}

	/** The widest pane, where the sheet scrolls. */
	public static SheetView mainPane(View view) {
		SheetView best = null;
		if (view instanceof SheetView) {
			best = (SheetView) view;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SheetView v = mainPane(((ViewGroup) view).getChildAt(i));
				if (v != null && (best == null || v.getWidth() * v.getHeight() > best.getWidth() * best.getHeight())) {
					best = v;
				}
			}
		}
		return best;
	}

	@Test
	public void aFlingScrollsOnAfterTheFingerLifts() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		BookView view = activity.getBookView();
		SheetView pane = mainPane(view);
		long t = SystemClock.uptimeMillis();
		// The finger goes from y 200 to y 50 in 30 ms, about 5 px per ms upward. That is fast
		// enough to leave a fling running when it lifts.
		pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 150, 0));
		pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
		pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 50, 0));
		// The row under the finger at lift time. The frames run after it must scroll past it for
		// the fling to count.
		int underTheFinger = view.getFirstVisibleRow();
		CalcViewerActivityTest.runFrames();
		assertTrue(view.getFirstVisibleRow() > underTheFinger);
	}

	@Test
	public void opensInFullScreenAsLastLeftAndToggles() throws Exception {
		// commit writes the preference at once, so the activity reads full screen as the last-left
		// state when it opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("calc.fullscreen", true).commit();
		CalcViewerActivity activity = openWorkbook();
		assertTrue(activity.isFullScreenMode());
		activity.doAction(R.id.calc_menu_full_screen, null);
		assertEquals(false, activity.isFullScreenMode());
		// The teardown is done here and the field nulled, so the preference is read after the
		// activity has fully gone and closeViewer skips a second teardown.
		activity.finish();
		controller.pause().stop().destroy();
		controller = null;
		// Full screen was switched off before leaving, and the stored preference keeps that for
		// the next open.
		assertEquals(false, CalcPreferences.isFullScreen(activity));
	}

	@Test
	public void savesACopyToTheChosenFolder() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		clickMenu(activity, R.id.calc_menu_save);
		// Save asks for a folder through a chooser started for a result. The test answers as the
		// chooser would, with a temp folder under the "selected_dir" extra.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.tf.intent.action.CHOOSE_DIRECTORY", request.intent.getAction());
		File dir = Files.createTempDirectory("saveto").toFile();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("selected_dir", dir.getAbsolutePath()));
		// The copy must be byte for byte the opened file, under the same name.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(dir, "book.xls").toPath()));
	}

	@Test
	public void sendsTheFileByMail() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		clickMenu(activity, R.id.calc_menu_send);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual SEND intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/vnd.ms-excel", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void showsTheFileProperties() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		clickMenu(activity, R.id.calc_menu_prop);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tf.intent.action.VIEW_PROPERTIES", intent.getAction());
		assertEquals(Uri.fromFile(file), intent.getData());
		assertEquals("book.xls", intent.getStringExtra("filename"));
	}

	@Test
	public void listsHiddenSheetsOnlyWhenThePreferenceSaysSo() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		clickMenu(activity, R.id.calc_menu_sheet);
		// One entry only, because the hidden "Secret" sheet is left out by default.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		clickMenu(activity, R.id.calc_menu_preferences);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CalcPreferences.class.getName(), request.intent.getComponent().getClassName());
		// The preference is changed before the result arrives, as the preferences screen would
		// have done. receiveResult then delivers that screen's result to the viewer.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("calc.showHiddenSheets", true).commit();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		clickMenu(activity, R.id.calc_menu_sheet);
		// Both sheets are now listed, the hidden one included.
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}

	@Test
	public void showsTheAboutScreen() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		clickMenu(activity, R.id.calc_menu_about);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tf.intent.action.VIEW_ABOUT", intent.getAction());
		// The product extra is the app's own name string.
		assertEquals(activity.getString(R.string.calc_app), intent.getStringExtra("product"));
	}

	@Test
	public void opensAnEncryptedXlsWithThePasswordTyped() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Secret").createRow(0).createCell(1).setCellValue("hidden");
		// Reads back the plain workbook to pull out its "Workbook" stream. That stream is
		// encrypted with the password and stored under the same name in a new file system.
		POIFSFileSystem plain = new POIFSFileSystem(new ByteArrayInputStream(bytes(wb)));
		byte[] stream = plain.createDocumentInputStream("Workbook").readAllBytes();
		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(CVXlsLoaderTest.encrypt(stream, "pass123")), "Workbook");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		CalcViewerActivity activity = open("secret.xls", out.toByteArray());

		// Polls up to 2400 times, 25 ms apart (one minute), until the password dialog shows. The
		// loader only finds the encryption while reading, so the dialog comes later than the open
		// call.
		for (int i = 0; i < 2400 && !(ShadowDialog.getLatestDialog() instanceof InputDialog); i++) {
			Thread.sleep(25);
			idle();
		}
		InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.calc_field_input)).setText("pass123");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CalcViewerActivityTest.waitForBook(activity);
		// (0, 1) is B1, where the cell value was written before encryption.
		assertEquals("hidden", activity.getBookView().getCurrentSheet().getDisplayString(0, 1));
	}
}
