/*
 * Robolectric tests that drive the app the way a person would, through a Start host that launches
 * it, accepts the EULA, picks tabs, waits for list rows and replays short text steps such as
 * "long:", "row:", "menu:", "tap:" and "id=text". Each test first writes its input files into
 * storage, using java.io or POI, then walks the screens and checks the result on disk, in the
 * host's log or in the live activity. The public static helpers at the end build the common paths:
 * reaching the Local tab, opening a file through the chooser and printing. Because the tests run
 * in name order and share the run's storage folder, files left by earlier tests can still be there
 * when later ones run.
 */
package com.tf.thinkdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.AdapterView;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowManagedDialogs.class) // as the start host runs
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // eula... first: a run's first test has the fresh install and the Local tab's folder
public class StartTest {

	/** A fresh install shows the EULA; accepting it opens the Manager, whose Local tab lists external storage. */
	@Test
	public void eulaThenManagerThenLocalList() throws Exception {
		// The files and folders are created before the host launches, so the Local tab's first
		// listing already contains them.
		File root = Environment.getExternalStorageDirectory();
		// Folders and files are created out of their expected order, so the assertion below checks
		// the app's sorting rather than the order of creation.
		for (String dir : new String[] { "photos", "Letters" })
			new File(root, dir).mkdirs();
		for (String file : new String[] { "b.txt", "A.docx", "c.xls" })
			new File(root, file).createNewFile();

		Start host = new Start();
		assertEquals("com.tf.thinkdroid.common.activity.EULAActivity", host.launch().getClass().getName());
		// Accepting is what takes the host from the EULA to the Manager, which the next assertion
		// checks.
		host.click("accept");
		assertEquals("com.tf.thinkdroid.manager.Manager", host.screens.getFirst().activity().getClass().getName());

		Activity local = host.selectTab("local");
		assertEquals("com.tf.thinkdroid.manager.local.LocalActivity", local.getClass().getName());
		// Six rows are two folders, the app's own "My Documents" and three files, so the wait ends
		// only once every entry is listed.
		AdapterView<?> list = host.shownList(6); // hidden behind its empty view until the listing thread is done
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(String.valueOf(list.getItemAtPosition(i)));
		// folders first, then files, each by name regardless of case; the app makes "My Documents" itself
		assertEquals(Arrays.asList("Letters", "My Documents", "photos", "A.docx", "b.txt", "c.xls"), names);
	}

	/**
	 * The tablet screens take the manager's files too, the person picking them where the system asks: the sheet tabs
	 * switch sheets, and print hands the pages as PNG to the print app.
	 */
	@Test
	public void tabletSpreadsheetScreenShowsSheetTabsAndPrintsFromTheManager() throws Exception {
		// Two sheets, each with one text cell, give the sheet tabs something to switch between.
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("Prices").createRow(0).createCell(0).setCellValue("apple");
		wb.createSheet("Second").createRow(0).createCell(0).setCellValue("two");
		try (FileOutputStream out = new FileOutputStream(new File(storage(), "book.xls"))) {
			wb.write(out);
		}
		Start host = openPicked("book.xls", "HDCalcViewerActivity");
		host.step("wait:calc_tab_container"); // once the book is read
		// The tap lands on the tab strip at x=180, and the assertion below shows that this selects
		// the second sheet, "Second".
		host.step("tap:calc_tab_container@180/20");
		assertEquals("Second", ((com.tf.thinkdroid.calc.HDCalcViewerActivity) host.top().activity()).getBookView()
				.getCurrentSheet().getName());
		print(host, "calc_menu_print", "clac_0.png");
	}

	/** A row below the visible part of the list: the host scrolls to it, as a person does, to long-press it. */
	@Test
	public void propertiesOfAFileFarDownTheList() throws Exception {
		// Twenty files, f10 to f29; the two-digit numbers make name order match numeric order, so
		// f29 is the last row.
		for (int i = 10; i < 30; i++)
			new File(storage(), "f" + i + ".txt").createNewFile();
		// The wait for at least 20 rows means all the new files are listed before one is
		// long-pressed.
		Start host = local(new Start(), 20);
		host.step("long:f29.txt");
		Activity properties = host.step("row:Properties");
		assertEquals("Properties - f29.txt", String.valueOf(properties.getTitle()));
	}

	/** A job whose result is a toast: Extract on a zip prints "Extracted", the files being in a folder beside it. */
	@Test
	public void extractPrintsItsToast() throws Exception {
		// A single entry holding "hello" is enough to check both the toast and the extracted
		// content.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(storage(), "pack.zip")))) {
			zip.putNextEntry(new ZipEntry("a.txt"));
			zip.write("hello".getBytes());
		}
		Start host = local(new Start(), 1);
		host.step("long:pack.zip");
		host.step("row:Extract");
		assertTrue(host.log.contains("toast Extracted"));
		// The asserted path shows that extraction writes into a folder named after the archive
		// without ".zip".
		assertEquals("hello", new String(Files.readAllBytes(new File(storage(), "pack/a.txt").toPath())));
	}

	/**
	 * Save as from the spreadsheet editor that another app opened: a folder and a name are chosen on the Save as
	 * screen, whose OK needs a name, and the book is written there with the value typed and its total recalculated.
	 */
	@Test
	public void spreadsheetEditorSavesAsInAChosenFolder() throws Exception {
		// Column B (index 1) gets 1, 2 and 3 in rows 2 to 4, and B5 sums them, storing 1+2+3=6.
		HSSFSheet sheet = new HSSFWorkbook().createSheet("Sales");
		for (int i = 1; i < 4; i++)
			sheet.createRow(i).createCell(1).setCellValue(i);
		sheet.createRow(4).createCell(1).setCellFormula("SUM(B2:B4)");
		File dir = Environment.getExternalStorageDirectory(); // the test's own, where start.edit takes its file
		new File(dir, "word").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "book.xls"))) {
			sheet.getWorkbook().write(out);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as the host's launch has it
		Start host = new Start();
		host.edit("book.xls");
		for (String step : new String[] { "wait:calc_main_view", "tap:calc_main_view@180/60", "calc_edit_box=10",
				"calc_button_input", "menu:calc_menu_save_as", "row:word", "directory_choose_button", "enter_text=" })
			host.step(step);
		// The last step typed an empty name, so OK must still be disabled at this point.
		assertFalse(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		host.step("enter_text=budget");
		host.step("android.button1");
		CalcEditorActivity editor = (CalcEditorActivity) host.top().activity();
		// Saving finishes in the background: the loop settles the host until the editor reports no
		// unsaved changes, giving up after 600 rounds.
		for (int i = 0; i < 600 && editor.isModified(); i++)
			host.settle();
		editor.finish(); // the app lets one document screen live at a time
		// Drives the top screen through the rest of its lifecycle so it does not outlive this
		// test.
		host.top().controller.pause().stop().destroy();
		HSSFSheet read = new HSSFWorkbook(new FileInputStream(new File(dir, "word/budget.xls"))).getSheetAt(0);
		// B2 now holds the typed 10, and the recalculated total in B5 is 10+2+3=15 instead of the
		// stored 6.
		assertEquals(10, read.getRow(1).getCell(1).getNumericCellValue(), 0);
		assertEquals(15, read.getRow(4).getCell(1).getNumericCellValue(), 0);
	}

	/** New > Spreadsheet on the Local tab copies the blank workbook, which the editor opens on its empty sheet. */
	@Test
	public void newSpreadsheetOpensInTheEditor() throws Exception {
		Start host = local(new Start(), 1);
		for (String step : new String[] { "menu:menu_new", "row:Spreadsheet", "enter_text=fresh", "android.button1",
				"wait:calc_main_view" })
			host.step(step);
		CalcEditorActivity editor = (CalcEditorActivity) host.top().activity(); // not ErrorActivity
		// A freshly copied blank workbook opens on its only sheet, named "Sheet1".
		assertEquals("Sheet1", editor.getBookView().getCurrentSheet().getName());
		editor.finish(); // the app lets one document screen live at a time
		host.top().controller.pause().stop().destroy();
	}

	/** The folder the Local tab lists: the first external storage of the run, which the app keeps. */
	public static File storage() {
		// This is the app's own constant path and not the test's Environment directory, and the
		// Local tab lists this folder.
		File root = new File(com.tf.thinkdroid.manager.ManagerConstants.EXTERNAL_STORAGE_DIR_PATH);
		// Creates the folder before a test writes into it; if it already exists, nothing changes.
		root.mkdirs();
		return root;
	}

	/** Opens a file from the Local tab, a print app being installed, picking this activity where the system asks. */
	public static Start openPicked(String name, String activity) throws Exception {
		Start host = new Start();
		// These two settings tell the host that a print app is installed and which activity to
		// choose when the system offers a chooser.
		host.printer = true;
		host.pick = activity;
		// Waiting for two rows only gives the listing time to load; the named file must already
		// exist before this call.
		local(host, 2).open(name);
		return host;
	}

	/** The Local tab, once its list shows at least this many rows. */
	public static Start local(Start host, int rows) throws Exception {
		// Only the run's first launch shows the EULA; later launches go straight to the Manager,
		// so accepting is skipped for them.
		if (host.launch().getClass().getSimpleName().equals("EULAActivity")) // once a run
			host.click("accept");
		host.selectTab("local");
		host.shownList(rows);
		return host;
	}

	/** Prints all pages through the menu and the print range dialog; the print app is handed the first page. */
	public static void print(Start host, String menuItem, String page) throws Exception {
		host.step("menu:" + menuItem);
		host.step("android.button1");
		// Printing finishes in the background: the loop settles the host, up to 600 rounds, until
		// the log shows the page handed to the print app.
		for (int i = 0; i < 600 && !host.log.contains("it is handed [" + page + "]"); i++)
			host.settle();
		// If the loop ran out of rounds without the page being handed over, the test fails here
		// rather than passing silently.
		assertTrue(host.log.contains("it is handed [" + page + "]"));
	}
}
