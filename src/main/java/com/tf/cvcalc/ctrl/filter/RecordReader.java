/*
 * Reads BIFF records one by one into a shared buffer, tracking the stream position so that reading
 * can switch to a decrypted copy of the stream without losing its place.
 */
package com.tf.cvcalc.ctrl.filter;

import com.tf.spreadsheet.filter.StringReader;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the records of a BIFF stream one at a time into m_bBuf: the 4 header bytes (type and
 * length) at 0, the data from 4 on. Once m_decryptSource holds the decrypted stream (after a
 * FILEPASS record), the records are read from it at the same stream position. At the end of the
 * stream the record type is EOF (10).
 */
public abstract class RecordReader extends StringReader implements IBiffRecordReader {
	private static final int EOF = 10;

	protected InputStream m_istream;

	/** The whole decrypted stream, or null for a stream that is not encrypted. */
	protected byte[] m_decryptSource;

	/** Stream position of the next record header. */
	private int m_nStreamPos;

	/**
	 * Fills m_bBuf, m_nRecordType and m_nRecordLength, and resets m_nOffset to 4, the start of the
	 * data.
	 */
	public void readRecord() throws IOException {
		if (m_decryptSource != null && !(m_istream instanceof DecryptedStream)) {
			// The switch happens once: after it, m_istream is a DecryptedStream and the test
			// fails.
			m_istream = new DecryptedStream(m_decryptSource, m_nStreamPos);
		}
		if (m_bBuf == null || m_bBuf.length < 4) {
			// 8228 bytes hold the 4-byte header and 8224 data bytes; a longer record grows the
			// buffer below.
			m_bBuf = new byte[8228];
		}
		if (!readFully(m_bBuf, 0, 4)) {
			m_nRecordType = EOF;
			m_nRecordLength = 0;
			// At the end of the stream the reader reports an empty EOF record, so callers stop on
			// the type rather than on an exception.
			m_nOffset = 4;
			return;
		}
		m_nRecordType = readShort(0);
		m_nRecordLength = readShort(2);
		// The header is copied into the larger buffer, since it has already been read.
		if (m_bBuf.length < m_nRecordLength + 4) {
			byte[] buf = new byte[m_nRecordLength + 4];
			System.arraycopy(m_bBuf, 0, buf, 0, 4);
			m_bBuf = buf;
		}
		if (!readFully(m_bBuf, 4, m_nRecordLength)) {
			// A record cut short by the end of the stream is reported with no data.
			m_nRecordLength = 0;
		}
		// Counts the header and the data actually kept, so a later switch to decrypted data starts
		// at the next header.
		m_nStreamPos += 4 + m_nRecordLength;
		m_nOffset = 4;
	}

	/**
	 * A single read may return fewer bytes than asked for, so this loops until len is filled or
	 * the stream ends.
	 */
	private boolean readFully(byte[] buf, int off, int len) throws IOException {
		while (len > 0) {
			int n = m_istream.read(buf, off, len);
			if (n < 0) {
				return false;
			}
			off += n;
			len -= n;
		}
		return true;
	}

	/** The rest of the decrypted stream from a given position. */
	private static final class DecryptedStream extends ByteArrayInputStream {
		DecryptedStream(byte[] source, int pos) {
			// Starts at pos and runs to the end of the decrypted array.
			super(source, pos, source.length - pos);
		}
	}
}
