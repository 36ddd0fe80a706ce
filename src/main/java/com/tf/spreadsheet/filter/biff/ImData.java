/*
 * Collects byte chunks into a buffer of fixed length, appending each chunk at the running offset.
 */
package com.tf.spreadsheet.filter.biff;

/**
 * Im을 만들기 위해 사용되는 Temp Class
 *
 */

public class ImData {
	private byte[] m_bData;
	private int m_nOffset = 0;
	
	/**
	 * constructor
	 */
	public ImData(int length) {
		m_bData = new byte[length];
	}

    /**
     * Object를 가지고 있는 byte array를 반환
     */
	public final byte[] getByte() {
		return m_bData;
	}
	
	/**
	 * byte array를 조합해 Im을 Array로 만든다.
	 */
	public final void addByte(byte[] image, int start, int length) {
		// Copying past the fixed length makes System.arraycopy throw IndexOutOfBoundsException
		// before the offset advances.
		System.arraycopy(image, start, m_bData, m_nOffset, length);
		m_nOffset += length;
	}
    
    /**
     * 현재 byte array가 얼마나 채워졌는지를 의미
     */
    public final int getOffset() {
        return m_nOffset;
    }
}
