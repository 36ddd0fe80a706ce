/*
 * Packs the low 32 bits of a long into four big-endian bytes, so 0x12345678 gives {0x12, 0x34,
 * 0x56, 0x78}; higher bits are dropped.
 */
package com.tf.write.model.util;

/**
 * For Type.
 *
 */
public class TypeUtil {

    public final static byte[] getBytes(long value) {
        byte[] retval = new byte[4];
        retval[3] = (byte) (value & 0xFF);
        retval[2] = (byte) ((value >>> 8) & 0xFF);
        retval[1] = (byte) ((value >>> 16) & 0xFF);
        retval[0] = (byte) ((value >>> 24) & 0xFF);
        return retval;
    }
}
