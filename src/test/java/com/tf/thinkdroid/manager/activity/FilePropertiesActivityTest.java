/*
 * Writes a folder tree, an OLE2 compound file and a minimal OOXML package under external storage.
 * Each is opened with the VIEW_PROPERTIES intent, and the "key: value" rows that
 * FilePropertiesActivity shows are read back. open first checks that the intent resolves to that
 * activity. rows waits a fixed time for the screen's background work, picks the tab by tag when
 * there are tabs, and renders every adapter row. The dir field is set before each test, so all
 * files share the props folder.
 */
package com.tf.thinkdroid.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tf.thinkdroid.sg.R;

/**
 * Properties of a folder, of an OLE2 document (summary information) and of an OOXML document
 * (core properties), as the VIEW_PROPERTIES intent of the Local tab shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePropertiesActivityTest {

	private File dir;

	@Before
	public void dir() {
		dir = new File(Environment.getExternalStorageDirectory(), "props");
		dir.mkdirs();
	}

	/** The rows "key: value" of the list the screen shows, once its threads are done. */
	private static List<String> rows(FilePropertiesActivity a, String tab) throws Exception {
		List<String> rows = new ArrayList<String>();
		// A fixed 100 passes of 30 ms, three seconds, with no exit condition; the rows are read
		// once at the end, even if loading finished sooner.
		for (int n = 0; n < 100; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		// The content frame's first child is the layout the activity set. It is a TabHost when
		// there are tabs, otherwise the list itself, and then tab is ignored.
		View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		ListView list;
		if (content instanceof TabHost) {
			((TabHost) content).setCurrentTabByTag(tab);
			// After the switch, the current view is the selected tab's content, taken to be a
			// ListView.
			list = (ListView) ((TabHost) content).getCurrentView();
		} else {
			list = (ListView) content;
		}
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh by the adapter with no recycled view, so rows off screen are
			// read too.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.fileprop_key)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.fileprop_value)).getText());
		}
		return rows;
	}

	private static FilePropertiesActivity open(File f) {
		// Resolution below needs both the action and the default category; a filter that stops
		// matching fails at the assert.
		Intent i = new Intent("com.tf.intent.action.VIEW_PROPERTIES", Uri.fromFile(f)).addCategory(Intent.CATEGORY_DEFAULT);
		i.putExtra("filename", f.getName());
		assertEquals(FilePropertiesActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(i, 0).get(0).activityInfo.name);
		return Robolectric.buildActivity(FilePropertiesActivity.class, i).setup().get();
	}

	@Test
	public void folderSize() throws Exception {
		File folder = new File(dir, "data");
		new File(folder, "sub").mkdirs();
		new FileOutputStream(new File(folder, "a.bin")).write(new byte[1000]);
		new FileOutputStream(new File(folder, "sub/b.bin")).write(new byte[1000]);
		List<String> rows = rows(open(folder), "basic");
		assertEquals("Name: data", rows.get(0));
		// a.bin and sub/b.bin hold 1000 bytes each, so the total includes the subfolder. 2000
		// bytes shown as 2.00 kB means a 1000-byte kilobyte, since 1024 would give 1.95.
		assertEquals("Size: 2.00 kB", rows.get(1));
	}

	@Test
	public void oleSummaryInformation() throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		SummaryInformation si = PropertySetFactory.newSummaryInformation();
		si.setTitle("Quarterly plan");
		si.setAuthor("Ann Smith");
		// The property set is the only stream in the file, so the title and author rows can come
		// only from it.
		fs.createDocument(si.toInputStream(), SummaryInformation.DEFAULT_STREAM_NAME);
		File doc = new File(dir, "plan.doc");
		FileOutputStream out = new FileOutputStream(doc);
		fs.writeFilesystem(out);
		out.close();
		List<String> rows = rows(open(doc), "basic");
		// The whole row list is the failure message, so a mismatch shows what was actually read.
		assertTrue(rows.toString(), rows.contains("Title: Quarterly plan"));
		assertTrue(rows.toString(), rows.contains("Author: Ann Smith"));
	}

	@Test
	public void ooxmlCoreProperties() throws Exception {
		File docx = new File(dir, "report.docx");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx));
		// The package holds only what properties need: content types, package relationships
		// pointing at core.xml and app.xml, and those two parts.
		zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
		zip.write(("<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
				+ "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
				+ "<Override PartName=\"/docProps/core.xml\" ContentType=\"application/vnd.openxmlformats-package.core-properties+xml\"/>"
				+ "<Override PartName=\"/docProps/app.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.extended-properties+xml\"/>"
				+ "</Types>").getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("_rels/.rels"));
		zip.write(("<?xml version=\"1.0\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
				+ "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties\" Target=\"docProps/core.xml\"/>"
				+ "<Relationship Id=\"rId2\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties\" Target=\"docProps/app.xml\"/>"
				+ "</Relationships>").getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("docProps/core.xml"));
		zip.write(("<?xml version=\"1.0\"?><cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Annual report</dc:title><dc:creator>Bo Lee</dc:creator>"
				+ "</cp:coreProperties>").getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("docProps/app.xml"));
		zip.write(("<?xml version=\"1.0\"?><Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\">"
				+ "<Company>Acme</Company><Pages>3</Pages></Properties>").getBytes("UTF-8"));
		zip.close();
		FilePropertiesActivity a = open(docx);
		List<String> rows = rows(a, "basic");
		assertTrue(rows.toString(), rows.contains("Title: Annual report"));
		assertTrue(rows.toString(), rows.contains("Creator: Bo Lee"));
		// The same activity is read again for its other tab, and rows waits its three seconds
		// again first.
		rows = rows(a, "extended");
		assertTrue(rows.toString(), rows.contains("Company: Acme"));
		// Values from app.xml appear under the extended tab and core ones under basic. The OOXML
		// label here is Creator where the OLE file shows Author.
		assertTrue(rows.toString(), rows.contains("Pages: 3"));
	}
}
