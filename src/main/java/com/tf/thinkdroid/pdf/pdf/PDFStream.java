/*
 * Base of all byte streams. Subclasses supply single-byte reads, positioning and their dictionary,
 * while the length, start and substream operations are forwarded to the underlying base stream.
 * read, getLine and readFully are built on getChar. addFilters wraps a raw stream, in order, in
 * decoders for the non-image filters named by /Filter, leaving image codecs encoded.
 * getImageFilter walks back through the wrappers to find which codec remains.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

/**
 * A stream of bytes: a base stream over file or memory, or a filter decoding another stream.
 * getChar and lookChar give 0..255, or -1 at the end.
 */
public abstract class PDFStream {

	abstract int getChar();

	abstract int lookChar();

	abstract void reset();

	void close() {
	}

	abstract int getPos();

	abstract void setPos(int pos, int dir);

	abstract PDFDict getDict();

	abstract BaseStream getBaseStream();

	int getLength() {
		return getBaseStream().getLength();
	}

	int getStart() {
		return getBaseStream().getStart();
	}

	void moveStart(int delta) {
		getBaseStream().moveStart(delta);
	}

	PDFStream makeSubStream(int start, boolean limited, int length, PDFDict dict) {
		return getBaseStream().makeSubStream(start, limited, length, dict);
	}

	/**
	 * Copies up to len bytes; returns -1 only when nothing was read and len was positive, matching
	 * InputStream.read.
	 */
	public int read(byte[] buf, int offset, int len) throws IOException {
		int n = 0;
		int c;
		while (n < len && (c = getChar()) != -1)
			buf[offset + n++] = (byte) c;
		return n == 0 && len > 0 ? -1 : n;
	}

	/**
	 * Reads one line without its end (CR, LF or CRLF); -1 at the end of the stream.
	 */
	int getLine(char[] buf) {
		// An immediate end returns -1, so an empty last line (0) can be told apart from the end of
		// input.
		int c = lookChar();
		if (c == -1)
			return -1;
		int n = 0;
		while ((c = getChar()) != -1 && c != '\n' && c != '\r') {
			// Characters beyond buf.length are read and dropped, so the whole line is consumed
			// even when it is truncated.
			if (n < buf.length)
				buf[n++] = (char) c;
		}
		// A CR followed by LF counts as one line end.
		if (c == '\r' && lookChar() == '\n')
			getChar();
		return n;
	}

	/**
	 * Reads everything from the current position to the end.
	 */
	byte[] readFully() {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(1024);
		int c;
		while ((c = getChar()) != -1)
			out.write(c);
		return out.toByteArray();
	}

	/**
	 * Wraps this stream in the decoders that its dictionary's /Filter names.
	 */
	PDFStream addFilters() {
		PDFDict dict = getDict();
		PDFStream str = this;
		if (dict == null)
			return str;
		// The full names /Filter and /DecodeParms are tried first, then the abbreviations /F and
		// /DP.
		Object filter = dict.lookup("/Filter");
		if (filter == null)
			filter = dict.lookup("/F");
		Object params = dict.lookup("/DecodeParms");
		if (params == null)
			params = dict.lookup("/DP");
		// A single name uses one params dictionary. In an array, filter i pairs with params entry
		// i, and each new filter wraps the previous one, so [/A85 /Fl] decodes ASCII85 first and
		// then Flate.
		if (filter instanceof String) {
			str = makeFilter((String) filter, str, params instanceof PDFDict ? (PDFDict) params : null);
		} else if (filter instanceof PDFArray) {
			PDFArray filters = (PDFArray) filter;
			for (int i = 0; i < filters.getLength(); i++) {
				Object f = filters.get(i);
				Object p = params instanceof PDFArray ? ((PDFArray) params).get(i) : null;
				// Entries that are not names are skipped.
				if (f instanceof String)
					str = makeFilter((String) f, str, p instanceof PDFDict ? (PDFDict) p : null);
			}
		}
		return str;
	}

	private static int getInt(PDFDict params, String key, int def) {
		// Missing params or a value that is not a number give def.
		Object o = params == null ? null : params.lookup(key);
		return o instanceof Number ? ((Number) o).intValue() : def;
	}

	/**
	 * Image filters (DCT, JPX, CCITT, JBIG2) are left to the image code, which reads the
	 * encoded data: the stream is returned as it is.
	 */
	static PDFStream makeFilter(String name, PDFStream str, PDFDict params) {
		// Filter names are compared with ==, so they must be interned strings as the lexer
		// produces them.
		if (name == "/FlateDecode" || name == "/Fl") {
			return new FlateStream(str, getInt(params, "/Predictor", 1), getInt(params, "/Columns", 1),
					getInt(params, "/Colors", 1), getInt(params, "/BitsPerComponent", 8));
		} else if (name == "/LZWDecode" || name == "/LZW") {
			// EarlyChange defaults to 1, the PDF default.
			return new LZWStream(str, getInt(params, "/Predictor", 1), getInt(params, "/Columns", 1),
					getInt(params, "/Colors", 1), getInt(params, "/BitsPerComponent", 8),
					getInt(params, "/EarlyChange", 1));
		} else if (name == "/ASCIIHexDecode" || name == "/AHx") {
			return new ASCIIHexStream(str);
		} else if (name == "/ASCII85Decode" || name == "/A85") {
			return new ASCII85Stream(str);
		} else if (name == "/RunLengthDecode" || name == "/RL") {
			return new RunLengthStream(str);
		}
		// Unknown names also come back unchanged.
		return str;
	}

	/**
	 * The name of the first image filter left undecoded, or null.
	 */
	String getImageFilter() {
		// Walks to the innermost stream through FilterStream.str to read the original dictionary.
		PDFStream s = this;
		while (s instanceof FilterStream)
			s = ((FilterStream) s).str;
		PDFDict dict = s.getDict();
		if (dict == null)
			return null;
		Object filter = dict.lookup("/Filter");
		// Only the last filter of an array is checked, since it is the one decoded last.
		if (filter instanceof PDFArray && ((PDFArray) filter).getLength() > 0)
			filter = ((PDFArray) filter).get(((PDFArray) filter).getLength() - 1);
		if (filter == "/DCTDecode" || filter == "/DCT" || filter == "/JPXDecode"
				|| filter == "/CCITTFaxDecode" || filter == "/CCF" || filter == "/JBIG2Decode")
			return (String) filter;
		return null;
	}
}
