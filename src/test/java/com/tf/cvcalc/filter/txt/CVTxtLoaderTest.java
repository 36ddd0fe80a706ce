package com.tf.cvcalc.filter.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.thinkdroid.common.util.DependencyInjector;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CVTxtLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
	}

	private CVBook load(String text, String encoding) throws Exception {
		File file = folder.newFile("data.csv");
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes(encoding));
		out.close();
		CVApplication.getStaticApplication().setEncoding(encoding);
		CVBook book = new CVBook();
		CVTxtLoader loader = new CVTxtLoader(book, ",", DocumentSession.create(file.toURI().toString()));
		loader.setFileFilterContext(new FileFilterContext(new XFile(file.getAbsolutePath())));
		assertTrue(loader.doFilter());
		return loader.getBook();
	}

	@Test
	public void readsCellsInTheChosenEncoding() throws Exception {
		CVSheet sheet = load("Stra\u00dfe,12\n\"a, quoted\",\u00e9t\u00e9\n", "ISO-8859-1").getSheet(0);

		assertEquals("Stra\u00dfe", sheet.getCellTextData(0, 0));
		assertEquals("12", sheet.getCellTextData(0, 1));
		assertEquals("a, quoted", sheet.getCellTextData(1, 0));
		assertEquals("\u00e9t\u00e9", sheet.getCellTextData(1, 1));
	}

	@Test
	public void dropsTheByteOrderMarkOfUtf8() throws Exception {
		CVSheet sheet = load("\ufeffname,x\n", "UTF-8").getSheet(0);

		assertEquals("name", sheet.getCellTextData(0, 0));
	}
}
