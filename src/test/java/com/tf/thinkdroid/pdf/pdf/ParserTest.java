/*
 * Exercises the low-level PDF reader. XRef on a file stream finds the catalog, the page tree and
 * the flate contents, and the Lexer and Parser read literal content syntax and an array of
 * streams. XRef must also cope with a /Prev that points back at its own table and with a broken
 * startxref offset. Objects come back as plain Java values: numbers, Booleans, null, strings for
 * names and keywords, PDFString, PDFRef, PDFDict and PDFArray.
 */
package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsXrefCatalogPageAndFlateContents() throws Exception {
		File f = TestPdf.write(tmp.getRoot());
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		XRef xref = new XRef(new FileStream(raf, 0, false, (int) raf.length(), null), null);
		// lookup follows indirect references, so the pages dictionary, the page, its contents and
		// its font all come back as objects.
		PDFDict catalog = (PDFDict) xref.getCatalog();
		assertTrue(catalog.is("/Catalog"));
		PDFDict pages = (PDFDict) catalog.lookup("/Pages");
		assertEquals(1, ((Number) pages.lookup("/Count")).intValue());
		PDFDict page = (PDFDict) ((PDFArray) pages.lookup("/Kids")).get(0);
		assertSame("/Page", page.lookup("/Type"));
		PDFStream contents = (PDFStream) page.lookup("/Contents");
		// reset comes before readFully, and readFully gives the decoded bytes that are compared
		// with TestPdf.CONTENT.
		contents.reset();
		assertEquals(TestPdf.CONTENT, new String(contents.readFully(), "ISO-8859-1"));
		PDFDict font = (PDFDict) ((PDFDict) ((PDFDict) page.lookup("/Resources")).lookup("/Font")).lookup("/F1");
		assertSame("/Helvetica", font.lookup("/BaseFont"));
		raf.close();
	}

	@Test
	public void lexesContentSyntax() throws Exception {
		// Covers an integer, a real, a name with a #20 escape, a literal string with escaped
		// parentheses and an octal escape, a hex string and an indirect reference. After the array
		// come true, null and a keyword.
		byte[] b = "[1 -2.5 /A#20B (a\\(b\\)\\101) <4142> 7 0 R] true null BT".getBytes("ISO-8859-1");
		Parser p = new Parser(null, new Lexer(null, new MemStream(b, 0, b.length, null)), false);
		PDFArray a = (PDFArray) p.getObj();
		// 1 comes back as an Integer and -2.5 as a Float.
		assertEquals(1, a.getNF(0));
		assertEquals(-2.5f, (Float) a.getNF(1), 0);
		// assertSame requires names to be returned as interned strings, and #20 becomes a space.
		assertSame("/A B", a.getNF(2));
		// \101 is octal for 65, the letter A.
		assertEquals("a(b)A", ((PDFString) a.getNF(3)).getString());
		assertEquals("AB", ((PDFString) a.getNF(4)).getString());
		assertEquals(new PDFRef(7, 0), a.getNF(5));
		assertEquals(Boolean.TRUE, p.getObj());
		assertEquals(null, p.getObj());
		assertSame("BT", p.getObj());
	}

	@Test
	public void lexesAContentArrayAcrossItsStreams() throws Exception {
		PDFArray streams = new PDFArray(null);
		for (String s : new String[] { "BT 10 50 Td\n", "(Hello) Tj ET" }) {
			byte[] b = s.getBytes("ISO-8859-1");
			streams.add(new MemStream(b, 0, b.length, null));
		}
		// The Lexer reads the array's streams as one sequence, so the tokens run on from the first
		// stream into the second.
		Parser p = new Parser(null, new Lexer(null, streams), false);
		for (Object token : new Object[] { "BT", 10, 50, "Td" })
			assertEquals(token, p.getObj());
		assertEquals("Hello", ((PDFString) p.getObj()).getString());
	}

	@Test(timeout = 30000)
	public void opensAFileWhosePrevLinkLeadsBackToItsXref() throws Exception {
		String s = new String(TestPdf.bytes(), "ISO-8859-1");
		// The /Prev offset is where the file's one xref table starts, so following /Prev leads
		// back to the same table. The text is inserted into the trailer, which comes after the
		// table, so that offset stays valid. The 30 second timeout fails the test if XRef loops.
		s = s.replace("/Root 1 0 R", "/Root 1 0 R /Prev " + s.indexOf("xref\n0 "));
		RandomAccessFile raf = new RandomAccessFile(TestPdf.write(tmp.getRoot(), "prev.pdf", s.getBytes("ISO-8859-1")), "r");
		XRef xref = new XRef(new FileStream(raf, 0, false, (int) raf.length(), null), null);
		assertTrue(((PDFDict) xref.getCatalog()).is("/Catalog"));
		raf.close();
	}

	@Test
	public void rebuildsDamagedXref() throws Exception {
		byte[] b = TestPdf.bytes();
		// startxref now says 9, an offset where no xref table starts, so XRef must rebuild its
		// table before the catalog can be found.
		String s = new String(b, "ISO-8859-1").replaceFirst("startxref\n\\d+", "startxref\n9");
		File f = new File(tmp.getRoot(), "damaged.pdf");
		java.nio.file.Files.write(f.toPath(), s.getBytes("ISO-8859-1"));
		RandomAccessFile raf = new RandomAccessFile(f, "r");
		XRef xref = new XRef(new FileStream(raf, 0, false, (int) raf.length(), null), null);
		assertTrue(((PDFDict) xref.getCatalog()).is("/Catalog"));
		raf.close();
	}
}
