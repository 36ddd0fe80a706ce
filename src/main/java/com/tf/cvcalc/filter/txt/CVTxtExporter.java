package com.tf.cvcalc.filter.txt;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * The export filter of separated text, export filter ids 262 (comma) and 263 (tab): writes the
 * shown text of the active sheet's cells, a line a row, in the encoding that CVTxtLoader reads.
 */
public class CVTxtExporter {

	private final CVBook book;
	private final String separator;

	public CVTxtExporter(CVBook book, String separator) {
		this.book = book;
		this.separator = separator;
	}

	public void write(OutputStream out) throws IOException {
		String encoding = CVApplication.getInstance().getEncoding();
		if (encoding == null) encoding = Charset.defaultCharset().name();
		Writer writer = new OutputStreamWriter(out, encoding);
		CVSheet sheet = book.getActiveSheet();
		int lastRow = sheet.getLastCellRow();
		int lastCol = sheet.getLastCellCol();
		for (int r = 0; r <= lastRow; r++) {
			for (int c = 0; c <= lastCol; c++) {
				if (c > 0) writer.write(separator);
				String s = sheet.getDisplayString(r, c);
				// a field holding the separator, a quote or a line break is quoted, quotes doubled
				if (s.contains(separator) || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
					s = "\"" + s.replace("\"", "\"\"") + "\"";
				}
				writer.write(s);
			}
			writer.write("\r\n");
		}
		writer.flush();
	}
}
