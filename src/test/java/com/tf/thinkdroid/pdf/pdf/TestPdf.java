package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Writes the small PDF the tests read: one 200x100 page whose Flate content stream fills a red
 * rectangle and shows "Hello" in black Helvetica, with a classic xref table.
 */
public class TestPdf {
	public static final String CONTENT = "1 0 0 rg 10 10 80 40 re f\n0 g BT /F1 24 Tf 100 50 Td (Hello) Tj ET\n";

	public static byte[] bytes() throws IOException {
		Deflater d = new Deflater();
		d.setInput(CONTENT.getBytes("ISO-8859-1"));
		d.finish();
		byte[] z = new byte[512];
		int zn = d.deflate(z);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] offs = new int[6];
		write(out, "%PDF-1.4\n");
		offs[1] = out.size();
		write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
		offs[2] = out.size();
		write(out, "2 0 obj\n<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>\nendobj\n");
		offs[3] = out.size();
		write(out, "3 0 obj\n<< /Type /Page /Parent 2 0 R /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>\nendobj\n");
		offs[4] = out.size();
		write(out, "4 0 obj\n<< /Length " + zn + " /Filter /FlateDecode >>\nstream\n");
		out.write(z, 0, zn);
		write(out, "\nendstream\nendobj\n");
		offs[5] = out.size();
		write(out, "5 0 obj\n<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>\nendobj\n");
		int xref = out.size();
		write(out, "xref\n0 6\n0000000000 65535 f \n");
		for (int i = 1; i < 6; i++)
			write(out, String.format("%010d 00000 n \n", offs[i]));
		write(out, "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		return out.toByteArray();
	}

	public static File write(File dir) throws IOException {
		File f = new File(dir, "test.pdf");
		FileOutputStream o = new FileOutputStream(f);
		o.write(bytes());
		o.close();
		return f;
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("ISO-8859-1"));
	}
}
