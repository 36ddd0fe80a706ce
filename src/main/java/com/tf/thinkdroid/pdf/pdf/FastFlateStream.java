/*
 * Decompresses a deflate-encoded underlying stream with java.util.zip.Inflater, offering one-byte
 * peek and read calls plus bulk reads. reset loads the whole source into memory, closes it and
 * starts a new Inflater over those bytes. reset must therefore run before any read, since inflater
 * is null until then. lookChar and getChar share a one-byte lookahead, and every read stops at the
 * end of the data or when the inflater can make no more progress.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * FastFlateStream
 */
public class FastFlateStream extends FilterStream {
	Inflater inflater;
	/**
	 * Holds the byte returned by lookChar; it is valid only while bLookedChar is true.
	 */
	int lookedChar;
	boolean bLookedChar = false;
	int predictor;
	int columns;
	int colors;
	int bitsPerComponent;

	FastFlateStream(PDFStream str, int predictor, int columns, int colors, int bitsPerComponent) {
		super(str);
		this.predictor = predictor;
		this.columns = columns;
		this.colors = colors;
		this.bitsPerComponent = bitsPerComponent;
	}

	void close() {
		super.close();
		if (inflater != null) {
			inflater.end();
		}
		inflater = null;
	}// end method close()

	int getChar() {
		int returnInt;
		if (bLookedChar == false) {
			int readSize = 0;
			// Inflating into a one-byte buffer can yield 0 bytes while the inflater is still
			// working, so the loop retries until a byte comes out or the stream finishes.
			while (!(readSize >= 1 || inflater.finished())) {
				try {
					byte[] b = new byte[1];
					readSize = inflater.inflate(b);
					if (readSize == 1) {
						returnInt = (b[0] & 0xff);
						return returnInt;
					}// end if
					// no further progress is possible on truncated data
					if (readSize == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						break;
					}// end if
				} catch (DataFormatException e) {
					// Corrupt data is treated as the end of the stream, returning -1 instead of
					// throwing.
					break;
				}
			}// end while
			return -1;
		}
		// A byte peeked by lookChar is handed out once and then cleared, so the next call inflates
		// again.
		bLookedChar = false;
		returnInt = lookedChar & 0xff;
		return returnInt;
	}// end method getChar()

	int lookChar() {
		int returnInt;
		if (bLookedChar == false) {
			int readSize = 0;
			while (!(readSize >= 1 || inflater.finished())) {
				try {
					byte[] b = new byte[1];
					readSize = inflater.inflate(b);
					if (readSize == 1) {
						// Stored as a signed byte and masked on return, so a peeked 0xFF comes
						// back as 255, not -1.
						lookedChar = b[0];
						bLookedChar = true;
						returnInt = (b[0] & 0xff);
						return returnInt;

					}// end if
					// no further progress is possible on truncated data
					if (readSize == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						break;
					}// end if
				} catch (DataFormatException e) {
					break;
				}
			}// end while
			return -1;
		}
		returnInt = lookedChar & 0xff;
		return returnInt;
	}// end method lookChar()

	public int read(byte[] buf, int offset, int len) throws IOException {
		int nBytesRead = 0;
		while (!(nBytesRead >= len || inflater.finished())) {
			try {
				int n = inflater.inflate(buf, offset + nBytesRead, len - nBytesRead);
				// A call that inflates nothing ends the loop, so the count may be less than len
				// before the end; unlike getChar, corrupt data raises IOException.
				if (n == 0) {
					break;
				}
				nBytesRead += n;
			} catch (DataFormatException e) {
				throw new IOException("Invalid flate stream.");
			}
		}
		return nBytesRead;
	}

	void reset() {
		byte[] allBytes;
		bLookedChar = false;
		// The source is rewound, read fully and then closed, so afterwards the bytes are held only
		// by the new inflater.
		if (str instanceof FileStream) {
			FileStream nonDecryptedStream = (FileStream) str;
			nonDecryptedStream.reset();
			allBytes = nonDecryptedStream.readFully();
			nonDecryptedStream.close();
		} else if (str instanceof DecryptStream) {
			DecryptStream decryptedStream = (DecryptStream) str;
			decryptedStream.reset();
			allBytes = decryptedStream.readFully();
			decryptedStream.close();
		} else {
			str.reset();
			int nextByte;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			while ((nextByte = str.getChar()) != -1) {
				baos.write((byte) nextByte);
			}
			str.close();
			allBytes = baos.toByteArray();
		}
		// A fresh inflater starts decompression from the first byte, and the cleared lookahead
		// keeps no stale byte.
		inflater = new Inflater();
		inflater.setInput(allBytes);

	}// end method reset()

}// end class FastFlateStream
