package com.tf.cvcalc.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a text file line by line. A byte order mark that the decoder leaves at the start of the
 * text is not part of the first line.
 */
public class CVBufferedReader extends BufferedReader {
	private boolean firstLine = true;

	public CVBufferedReader(Reader in) {
		super(in);
	}

	public String readLine() throws IOException {
		String line = super.readLine();
		if (firstLine && line != null && line.length() > 0 && line.charAt(0) == '\uFEFF') {
			line = line.substring(1);
		}
		firstLine = false;
		return line;
	}
}
