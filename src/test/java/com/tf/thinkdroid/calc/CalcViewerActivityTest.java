/*
 * Robolectric tests that open CalcViewerActivity the way a VIEW intent does and check what it
 * shows. Each test writes a spreadsheet into the cache directory, builds and sets up the activity,
 * and then waits for the loading thread while pumping the main looper. It then drives dialogs or
 * the finder and inspects the current CVSheet, the selection or pixels drawn by BookView. The
 * controller field keeps the last opened activity so that closeViewer can tear it down after each
 * test. Native graphics mode lets view.draw fill real pixels into the bitmaps.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.tf.awt.Point;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.sg.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalcViewerActivityTest {

	/**
	 * Set by open; it stays null if a test never opens a file, and closeViewer then skips the
	 * teardown.
	 */
	private ActivityController<CalcViewerActivity> controller;

	@After
	public void closeViewer() {
		if (controller != null) {
			controller.get().finish();
			// Finishing first and then walking the lifecycle down to destroy ends the activity
			// before the next test builds its own.
			controller.pause().stop().destroy();
		}
	}

	private static void idle() {
		// Runs only the tasks that are already due, without moving the clock, so delayed tasks
		// stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper task by task with the clock moving a frame each, as a smooth scroll needs. */
	public static void runFrames() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The 1000-task cap stops a task that keeps reposting itself from looping forever. Each
		// step sets the clock 16 ms past uptime, so delayed animation steps come due in turn.
		for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
			looper.runOneTask();
			SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16);
		}
	}

	/** Waits for the loading thread while the main looper runs. */
	public static void waitForBook(CalcViewerActivity activity) throws Exception {
		// The book loads on another thread, so the sleep gives it time to run, and idle delivers
		// what it posted to the main looper. At most 2400 × 25 ms, or 60 s, is spent before the
		// assertion fails the test.
		for (int i = 0; i < 2400 && !activity.isLoadComplete(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(activity.isLoadComplete());
	}

	/** Opens the file as the manager's VIEW intent does. */
	private CalcViewerActivity open(String name, String type, byte[] content) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), content);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		intent.addCategory("com.tf.intent.category.DEFAULT");
		// setup takes the activity through create, start and resume and makes it visible. The
		// controller is kept for closeViewer.
		controller = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup();
		return controller.get();
	}

	/** A workbook of two sheets: prices (text, a number, a merged title) and notes. */
	private CalcViewerActivity openWorkbook() throws Exception {
		// The cells are zero-based (row, column). Prices has A1 = "apple", B1 = 42 and D6 = "pear"
		// at (5, 3). Notes has B3 = "second" at (2, 1).
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet prices = wb.createSheet("Prices");
		HSSFRow row = prices.createRow(0);
		row.createCell(0).setCellValue("apple");
		row.createCell(1).setCellValue(42);
		prices.createRow(5).createCell(3).setCellValue("pear");
		wb.createSheet("Notes").createRow(2).createCell(1).setCellValue("second");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		CalcViewerActivity activity = open("book.xls", "application/vnd.ms-excel", out.toByteArray());
		waitForBook(activity);
		return activity;
	}

	@Test
	public void opensAnXlsAndDrawsItsCells() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		CVSheet sheet = activity.getBookView().getCurrentSheet();
		assertEquals("Prices", sheet.getName());
		assertEquals("apple", sheet.getDisplayString(0, 0));
		// The numeric B1 must display as "42", without a decimal part.
		assertEquals("42", sheet.getDisplayString(0, 1));
		assertEquals("book.xls", activity.getDocumentFileName());
		assertNotNull(activity.getThumbnail(120, 90));

		// the text of A1 is drawn in black right below and beside the headers
		BookView view = activity.getBookView();
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		int dark = 0;
		// Scans a 40 × 14 pixel box starting at the corner where the headers meet. A pixel with a
		// red channel below 128 counts as dark, and more than 10 dark pixels are required.
		for (int x = view.getHeaderWidth(); x < view.getHeaderWidth() + 40; x++) {
			for (int y = view.getHeaderHeight(); y < view.getHeaderHeight() + 14; y++) {
				if (Color.red(shot.getPixel(x, y)) < 128) {
					dark++;
				}
			}
		}
		assertTrue(dark > 10);
	}

	@Test
	public void opensACsvInTheEncodingChosenInTheDialog() throws Exception {
		// In ISO-8859-1, ä and é are one byte each, so the preview below only matches when that
		// charset is chosen.
		CalcViewerActivity activity = open("list.csv", "text/comma-separated-values",
				"n\u00e4me,z\u00e9ro\nx,y\n".getBytes("ISO-8859-1"));
		// Lets the activity show its encoding dialog before the dialog is fetched.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner charsets = (Spinner) dialog.findViewById(R.id.calc_spinner_charset);
		SpinnerAdapter names = charsets.getAdapter();
		// Selects the adapter entry equal to "ISO-8859-1". If none matches, the spinner keeps its
		// selection and the preview check fails.
		for (int i = 0; i < names.getCount(); i++) {
			if ("ISO-8859-1".equals(names.getItem(i))) {
				charsets.setSelection(i);
			}
		}
		idle();
		TextView preview = (TextView) dialog.findViewById(R.id.calc_textarea_preview);
		assertEquals("n\u00e4me,z\u00e9ro\nx,y\n", preview.getText().toString()); // the file's bytes, none after them
		// Confirming the dialog starts the load, so the test must wait for the book again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForBook(activity);
		CVSheet sheet = activity.getBookView().getCurrentSheet();
		assertEquals("n\u00e4me", sheet.getDisplayString(0, 0));
		assertEquals("z\u00e9ro", sheet.getDisplayString(0, 1));
	}

	@Test
	public void switchesToTheChosenSheet() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		activity.doAction(R.id.calc_action_change_sheet, null);
		idle();
		// The sheets are listed in workbook order, Prices then Notes, so item 1 is Notes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		CVSheet sheet = activity.getBookView().getCurrentSheet();
		assertEquals("Notes", sheet.getName());
		assertEquals("second", sheet.getDisplayString(2, 1));
	}

	@Test
	public void zoomsToTheChosenFactor() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		assertEquals(1f, activity.getBookView().getZoomFactor(), 0.001f);
		int headerHeight = activity.getBookView().getHeaderHeight();
		activity.doAction(R.id.calc_action_show_zoom_dialog, null);
		idle();
		// the zoom values are 25, 50, 75, 100, 150 and 200 percent
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		// Counting from 0, item 4 of the six values is 150 percent, hence a factor of 1.5.
		assertEquals(1.5f, activity.getBookView().getZoomFactor(), 0.001f);
		// the cells are drawn at the new size at once: the grid line left of column B lies where
		// the view puts B; the headers grow with them
		BookView view = activity.getBookView();
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// Row 2, column 1 is B3. The pixel one left of its x and 5 below its top lies on the grid
		// line before column B, so it must not be white.
		Point b3 = view.getLocationOnView(2, 1, null);
		assertTrue(Color.WHITE != shot.getPixel(b3.x - 1, b3.y + 5));
		// The header growth shows only after the frames run. It must exceed 1.3 times the old
		// height; a 20 px header, for example, must reach more than 26 px.
		runFrames();
		assertTrue(view.getHeaderHeight() > headerHeight * 13 / 10);
	}

	@Test
	public void findSelectsTheCellWithTheText() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		activity.doAction(R.id.calc_action_show_finder_view, null);
		// Drives the finder's handler directly: set the keyword, then search forward.
		activity.findHandler.onKeywordChange("pear");
		activity.findHandler.onNext();
		CVSelection selection = activity.getBookView().getCurrentSheet().getSelection();
		// The search result arrives through the main looper, so the loop sleeps and pumps frames
		// until row 5 is active. It gives up after 1000 rounds.
		for (int i = 0; i < 1000 && selection.getActiveRow() != 5; i++) {
			Thread.sleep(25);
			runFrames();
		}
		// One more pass lets any scroll toward the found cell settle before the view is drawn.
		runFrames();
		assertEquals(5, selection.getActiveRow());
		assertEquals(3, selection.getActiveCol());
		// the finder stands above the book view, whose headers stay at its top
		BookView view = activity.getBookView();
		assertTrue(view.getTop() > 0);
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// Five pixels right of the row header and 2 below the view's top lies inside the column
		// header, which must be exactly this opaque gray.
		assertEquals(0xFFE4E4E4, shot.getPixel(view.getHeaderWidth() + 5, 2));
		// the found cell is shown selected
		Point cell = view.getLocationOnView(5, 3, null);
		// A point 2 px inside the found cell's corner must not be plain white.
		assertTrue(shot.getPixel(cell.x + 2, cell.y + 2) != Color.WHITE);
	}

	@Test
	public void findsAgainAfterTheFinderClosedDuringASearch() throws Exception {
		CalcViewerActivity activity = openWorkbook();
		activity.doAction(R.id.calc_action_show_finder_view, null);
		activity.findHandler.onKeywordChange("pear");
		activity.findHandler.onNext();
		activity.findHandler.onClose(); // before the search's result reaches the main looper
		// The sleep gives the closed search time to finish. runFrames then delivers its stale
		// result before the second search starts.
		Thread.sleep(500);
		runFrames();
		activity.doAction(R.id.calc_action_show_finder_view, null);
		activity.findHandler.onKeywordChange("apple");
		activity.findHandler.onNext();
		CVSelection selection = activity.getBookView().getCurrentSheet().getSelection();
		// Polls for up to 200 × 25 ms until A1, which holds "apple", becomes the active cell.
		for (int i = 0; i < 200 && selection.getActiveRow() != 0; i++) {
			Thread.sleep(25);
			runFrames();
		}
		assertEquals(0, selection.getActiveRow());
		assertEquals(0, selection.getActiveCol());
	}
}
