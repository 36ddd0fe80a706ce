/*
 * Reads little-endian values from the byte array m_bBuf through the cursor m_nOffset. The
 * no-argument read methods advance the cursor past what they consume, while the overloads taking
 * an offset leave it untouched. Record type and length sit in public fields for callers to fill,
 * and isNotEOF compares the cursor against the record length plus four.
 */
package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.awt.Color;

public class Reader {
	public byte[] m_bBuf;
	public int m_nRecordType;
	public int m_nRecordLength;
	public int m_nOffset;

	public final int readByte() {
		return m_bBuf[m_nOffset++] & 0xff;
	}

	public final int peakByte() {
		return m_bBuf[m_nOffset] & 0xff;
	}

	public final int readByte(int offset) {
		return m_bBuf[offset] & 0xff;
	}

	public final byte[] read(int length) {
		byte[] bytes = new byte[length];
		System.arraycopy(m_bBuf, m_nOffset, bytes, 0, length);
		m_nOffset += length;
		return bytes;
	}

	public final int readShort() {
		int iValue = (m_bBuf[m_nOffset] & 0xff) | (m_bBuf[m_nOffset + 1] & 0xff) << 8;
		m_nOffset += 2;
		return iValue;
	}

	public final int readShort(int offset) {
		return (m_bBuf[offset] & 0xff) | (m_bBuf[offset + 1] & 0xff) << 8;
	}

	public final int readInt() {
		int iValue = (m_bBuf[1 + m_nOffset - 1] & 0xff) | (m_bBuf[1 + 1 + m_nOffset - 1] & 0xff) << 8
				| (m_bBuf[1 + 2 + m_nOffset - 1] & 0xff) << 16 | (m_bBuf[1 + 3 + m_nOffset - 1] & 0xff) << 24;
		m_nOffset += 4;
		return iValue;
	}

	public final int readInt(int offset) {
		return (m_bBuf[offset] & 0xff) | (m_bBuf[offset + 1] & 0xff) << 8 | (m_bBuf[offset + 2] & 0xff) << 16
				| (m_bBuf[offset + 3] & 0xff) << 24;
	}

	/**
	 * Bit 1 of the 32-bit value selects an integer held in the upper 30 bits, shifted down with
	 * its sign kept; otherwise those bits become the high half of a double whose low half is zero.
	 * Bit 0 then divides by 100, so 0x0F gives 15 >> 2 = 3, then 0.03.
	 */
	public final double readRK() {
		double result;

		int iVal = readInt();

		if ((iVal & 0x02) != 0) {
			result = (double) (iVal >> 2);
		} else {
			long tmp = (iVal & 0xfffffffc);
			result = Double.longBitsToDouble(tmp << 32);
		}

		if ((iVal & 0x01) != 0) {
			result /= 100.0;
		}

		return result;
	}

	public final double readDouble() {
		double d = Double.longBitsToDouble(readLong());
		if (Double.isNaN(d) == false) {
			d = CVBaseUtility.validateDouble(d);
		}
		return d;
	}

	public final long readLong() {
		long val = ((long) m_bBuf[1 + m_nOffset - 1] & 0xFF)
				| ((long) m_bBuf[1 + 1 + m_nOffset - 1] & 0xFF) << 8
				| ((long) m_bBuf[1 + 2 + m_nOffset - 1] & 0xFF) << 16
				| ((long) m_bBuf[1 + 3 + m_nOffset - 1] & 0xFF) << 24;

		val &= 0xffffffffL;

		val |= (((long) m_bBuf[1 + 4 + m_nOffset - 1] & 0xFF)
				| ((long) m_bBuf[1 + 5 + m_nOffset - 1] & 0xFF) << 8
				| ((long) m_bBuf[1 + 6 + m_nOffset - 1] & 0xFF) << 16
				| ((long) m_bBuf[1 + 7 + m_nOffset - 1] & 0xFF) << 24) << 32;

		m_nOffset += 8;

		return val;
	}

	public int readRow() {
		return readShort();
	}

	public int readCol() {
		return readShort();
	}

	/**
	 * Three colour bytes are followed by one padding byte, and getRGB adds full alpha, so bytes
	 * 0x10, 0x20, 0x30 give 0xFF102030.
	 */
	public final int readRGB() {
		int r = readByte() & 0xFF;
		int g = readByte() & 0xFF;
		int b = readByte() & 0xFF;
		skip(1);

		return new Color(r, g, b).getRGB();
	}

	/**
	 * The sign of n is dropped, so skip(-3) also moves the cursor forward by three.
	 */
	public final void skip(int n) {
		m_nOffset += (n > 0) ? n : -n;
	}

	/**
	 * True once the cursor reaches the record length plus four: with a length of 10 it holds from
	 * offset 14 on.
	 */
	protected boolean isNotEOF() {
		return m_nRecordLength + 4 <= m_nOffset;
	}

	public int getPos() {
		return m_nOffset;
	}

	public void setPos(int pos) {
		m_nOffset = pos;
	}

	public int getRecordType() {
		return m_nRecordType;
	}

	public int getRecordLength() {
		return m_nRecordLength;
	}

	public byte[] getRecord() {
		return m_bBuf;
	}
}
