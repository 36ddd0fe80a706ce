/*
 * Static helpers that read and write little-endian integers at a byte offset in an array.
 */
package com.tf.io;

/**
 * Convert raw byte to real data with little endian
 */
public class LittleEndian {
	private LittleEndian() {
	}

	public static long getUInt(byte[] data, int index) {
		long number = getNumber(data, index, 4);
		return number < 0 ? number + (1L << 32) : number;
	}
	
	/**
	 * Walks from the highest byte down, shifting each one in below the earlier ones, so bytes 01
	 * 02 03 04 at index give 0x04030201; masking with 0xFF keeps each byte from sign-extending.
	 */
	private static long getNumber(byte[] data, int index, int bytesCnt) {
		long number = 0;
		
		for (int i = index + bytesCnt - 1; i >= index; i--) {
			number <<= 8;
			number |= data[i] & 0xFF;
		}
		return number;
	}

	public static int getInt(byte[] data, int index) {
		// The cast keeps the low 32 bits, so FF FF FF FF reads as -1 here but as 4294967295 from
		// getUInt.
		return (int)getNumber(data, index, 4);
	}

	public static long getLong(byte[] data, int index) {
		return getNumber(data, index, 8);
	}
	
	public static byte[] getByteArray(byte[] data, int index, int size) {
		byte[] tarray = new byte[size];
		
		System.arraycopy(data, index, tarray, 0, size);
		
		return tarray;
	}

	public static void putShort(byte[] data, int index, short value) {
		putNumber(data, index, value, 2);
	}

	public static void putInt(byte[] data, int index, int value) {
		putNumber(data, index, value, 4);
	}
	 
	/**
	 * Writes the low byte first and shifts right each step, so putInt with 0x12345678 stores 78 56
	 * 34 12; only num bytes are written, and higher bits of value are dropped.
	 */
	private static void putNumber(byte[] data, int offset, long value, int num) {
	    for(int i = offset, last = offset + num; i < last ; i++) {
	    	data[i] = (byte)(value & 0xFF);
	        value >>= 8;
	    }
	}
}
