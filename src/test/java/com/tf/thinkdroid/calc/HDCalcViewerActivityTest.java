/*
 * Tests the viewer's action-bar screen on a two-sheet workbook: sheet tabs, renaming and printing.
 * openWorkbook writes the workbook with POI, installs a print app, opens it with a VIEW intent and
 * waits for the book. The tests then tap the tab strip, rename a sheet in the model, or print
 * through the options menu. They check the tabs, the current sheet, or the PNG page handed to the
 * print intent. closeViewer has no null check, so every test must first call openWorkbook, which
 * sets the controller.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tf.thinkdroid.calc.view.tab.TabContainer;
import com.tf.thinkdroid.calc.view.tab.TabWidget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The jobs of the viewer's action-bar screen: sheet tabs and print, on a two-sheet workbook. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HDCalcViewerActivityTest {

	/**
	 * Set by openWorkbook. Every test must open the workbook before closeViewer uses this.
	 */
	private ActivityController<HDCalcViewerActivity> controller;

	@After
	public void closeViewer() {
		controller.get().finish();
		controller.pause().stop().destroy();
	}

	private static void idle() {
		// Runs every task queued on the main looper before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the workbook with the manager's VIEW intent, a print app being installed. */
	private HDCalcViewerActivity openWorkbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Prices").createRow(0).createCell(0).setCellValue("apple");
		// B1 holds a number beside the text in A1, so the printed page carries two used cells.
		wb.getSheet("Prices").getRow(0).createCell(1).setCellValue(12.5);
		wb.createSheet("Second").createRow(0).createCell(0).setCellValue("two");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tabs.xls");
		Files.write(file.toPath(), out.toByteArray());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// Installs the print app the print test sends its pages to, before the activity is built.
		com.tf.thinkdroid.Start.installPrinter();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
		controller = Robolectric.buildActivity(HDCalcViewerActivity.class, intent).setup();
		HDCalcViewerActivity activity = controller.get();
		CalcViewerActivityTest.waitForBook(activity);
		return activity;
	}

	@Test
	public void aTappedSheetTabShowsItsSheet() throws Exception {
		HDCalcViewerActivity activity = openWorkbook();
		TabWidget tabs = ((TabContainer) activity.findViewById(R.id.calc_tab_container)).getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertEquals("Second", tabs.getTitle(1));
		assertEquals(0, tabs.getSelectedIndex());

		Resources res = activity.getResources();
		int width = res.getDimensionPixelSize(R.dimen.calc_tab_fixedWidth);
		// Tabs start after the padding and each one overlaps the one before it. So the middle of
		// the second tab lies one and a half tab widths in, less one overlap. For example, a
		// padding of 10, a width of 100 and an overlap of 20 give 10 + 150 - 20 = 140. Integer
		// division rounds width * 3 / 2 down.
		float x = res.getDimensionPixelSize(R.dimen.calc_hpadding_select) + width * 3 / 2
				- res.getDimensionPixelSize(R.dimen.calc_tab_overlap_width);
		long t = SystemClock.uptimeMillis();
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// The up comes at the same point 50 ms after the down, so the gesture is a tap and not a
		// drag.
		tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		idle();
		assertEquals("Second", activity.getBookView().getCurrentSheet().getName());
		assertEquals(1, tabs.getSelectedIndex());
	}

	@Test
	public void aRenamedSheetRenamesItsTab() throws Exception {
		HDCalcViewerActivity activity = openWorkbook();
		// The sheet is renamed in the model directly, with no UI. Idling lets the tab strip take
		// up the change, and the selected tab stays at 0.
		activity.getBook().getSheet(1).setName("Costs");
		idle();
		TabWidget tabs = ((TabContainer) activity.findViewById(R.id.calc_tab_container)).getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertEquals("Costs", tabs.getTitle(1));
		assertEquals(0, tabs.getSelectedIndex());
	}

	@Test
	public void printsTheSheetAsPngPagesForThePrintApp() throws Exception {
		HDCalcViewerActivity activity = openWorkbook();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Both create and prepare run, as before a real menu opens, so anything set up in the
		// prepare step is in place for the click.
		activity.onPrepareOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(R.id.calc_menu_print)).click();
		idle();
		// Confirms the print dialog, which starts the page export.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		Intent print = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sec.android.app.mobileprint.PRINT", print.getAction());
		// The stream extra points at the folder that holds the page files.
		File dir = new File(((Uri) print.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The first page is read under the file name the print job writes, "clac_0.png".
		byte[] png = Files.readAllBytes(new File(dir, "clac_0.png").toPath());
		Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);
		int dark = 0;
		for (int y = 0; y < page.getHeight(); y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				// Counts pixels whose low byte, the blue channel of the ARGB value, is below half
				// of 255. On a white page that means drawn text.
				if ((page.getPixel(x, y) & 0xFF) < 0x80) {
					dark++;
				}
			}
		}
		// The page holds the two used cells, their text drawn dark on white.
		assertTrue(dark > 10);
	}
}
