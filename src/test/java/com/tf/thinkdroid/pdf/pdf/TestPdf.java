/*
 * Builds PDF files byte by byte for the tests. build lays out numbered objects, records each one's
 * byte offset, and writes the classic cross-reference table and a trailer that point at them.
 * stream pairs a dictionary with its data, deflate compresses content, and write saves the bytes
 * into the test's folder. bytes gives the one-page Helvetica file, and threePages gives a
 * three-page file with an outline, named destinations and links.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Writes the small PDFs the tests read. The basic one has one 200x100 page whose Flate content
 * stream fills a red rectangle and shows "Hello" in black Helvetica, with a classic xref table.
 * build writes any list of objects (1..n, object 1 the catalog) the same way.
 */
public class TestPdf {
	public static final String CONTENT = "1 0 0 rg 10 10 80 40 re f\n0 g BT /F1 24 Tf 100 50 Td (Hello) Tj ET\n";

	public static byte[] deflate(byte[] data) {
		Deflater d = new Deflater();
		d.setInput(data);
		d.finish();
		// The buffer holds the input length plus 64 bytes; only the n bytes actually produced are
		// returned.
		byte[] z = new byte[data.length + 64];
		int n = d.deflate(z);
		return java.util.Arrays.copyOf(z, n);
	}

	/**
	 * objects[i] is object i+1: a String, or a byte[][] {dictionary text, stream data}.
	 */
	public static byte[] build(Object[] objects, String trailerExtra) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// offs[i] holds object i's byte offset; index 0 stays unused because object 0 is the free
		// head of the table.
		int[] offs = new int[objects.length + 1];
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objects.length; i++) {
			// The offset is taken before the "n 0 obj" header, which is where the xref entry must
			// point.
			offs[i + 1] = out.size();
			write(out, (i + 1) + " 0 obj\n");
			if (objects[i] instanceof byte[][]) {
				byte[][] s = (byte[][]) objects[i];
				// Everything is written as ISO-8859-1, so each char is one byte and out.size()
				// stays a true byte offset.
				write(out, new String(s[0], "ISO-8859-1") + "\nstream\n");
				out.write(s[1]);
				write(out, "\nendstream");
			} else {
				write(out, (String) objects[i]);
			}
			write(out, "\nendobj\n");
		}
		int xref = out.size();
		// The table covers objects 0..objects.length, with object 0 as the free head at generation
		// 65535.
		write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 1; i <= objects.length; i++)
			write(out, String.format("%010d 00000 n \n", offs[i]));
		// startxref gives the byte offset of the xref keyword. trailerExtra lands inside the
		// trailer dictionary, as threePages does with its Info.
		write(out, "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R " + trailerExtra + " >>\nstartxref\n" + xref
				+ "\n%%EOF\n");
		return out.toByteArray();
	}

	public static byte[][] stream(String dict, byte[] data) throws IOException {
		// Length is set from the data's length, and build writes the data between "stream\n" and
		// "\nendstream", so the two match exactly.
		return new byte[][] { ("<< " + dict + " /Length " + data.length + " >>").getBytes("ISO-8859-1"), data };
	}

	public static byte[] bytes() throws IOException {
		return build(new Object[] { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
				"<< /Type /Page /Parent 2 0 R /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				stream("/Filter /FlateDecode", deflate(CONTENT.getBytes("ISO-8859-1"))),
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" }, "");
	}

	/**
	 * Three pages ("Page one" ... "Page three"), an outline (Chapter 1 -> page 1 with a kid
	 * Section 1.1 -> page 2, Chapter 2 -> page 3 by the named destination "ch2") and on page 1
	 * a link to page 2 and a link to a web address; its information dictionary gives a title and an
	 * author.
	 */
	public static byte[] threePages() throws IOException {
		String[] words = { "one", "two", "three" };
		// Object numbers are index + 1: pages 3..5, contents 6..8, outline root 9, Chapter 1 at
		// 10, Section 1.1 at 11, Chapter 2 at 12, the name tree 13, the page-2 link 14 and the
		// font 15.
		Object[] objs = new Object[15];
		objs[0] = "<< /Type /Catalog /Pages 2 0 R /Outlines 9 0 R /Names << /Dests 13 0 R >> >>";
		objs[1] = "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 /MediaBox [0 0 200 100] >>";
		for (int i = 0; i < 3; i++) {
			// Only the first page gets an Annots array, holding object 14 and an inline URI link.
			objs[2 + i] = "<< /Type /Page /Parent 2 0 R /Resources << /Font << /F1 15 0 R >> >> /Contents " + (6 + i)
					+ " 0 R" + (i == 0 ? " /Annots [14 0 R << /Type /Annot /Subtype /Link /Rect [100 0 200 20]"
							+ " /A << /S /URI /URI (http://example.com/) >> >>]" : "") + " >>";
			objs[5 + i] = stream("", ("BT /F1 12 Tf 10 50 Td (Page " + words[i] + ") Tj ET").getBytes("ISO-8859-1"));
		}
		objs[8] = "<< /Type /Outlines /First 10 0 R /Last 12 0 R /Count 2 >>";
		objs[9] = "<< /Title (Chapter 1) /Parent 9 0 R /Next 12 0 R /First 11 0 R /Last 11 0 R /Dest [3 0 R /XYZ 0 100 0] >>";
		objs[10] = "<< /Title (Section 1.1) /Parent 10 0 R /A << /S /GoTo /D [4 0 R /Fit] >> >>";
		objs[11] = "<< /Title (Chapter 2) /Parent 9 0 R /Prev 10 0 R /Dest (ch2) >>";
		objs[12] = "<< /Names [(ch2) [5 0 R /XYZ 0 80 0]] >>";
		objs[13] = "<< /Type /Annot /Subtype /Link /Rect [0 0 50 20] /Dest [4 0 R /Fit] >>";
		objs[14] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
		return build(objs, "/Info << /Title (Three pages) /Author (Tester) /ModDate (D:20240102030405Z) >>");
	}

	public static File write(File dir) throws IOException {
		return write(dir, "test.pdf", bytes());
	}

	public static File write(File dir, String name, byte[] data) throws IOException {
		File f = new File(dir, name);
		FileOutputStream o = new FileOutputStream(f);
		o.write(data);
		o.close();
		return f;
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("ISO-8859-1"));
	}
}
