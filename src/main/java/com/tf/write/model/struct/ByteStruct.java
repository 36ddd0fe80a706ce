package com.tf.write.model.struct;

/**
 * A value held as raw bytes, such as a font's PANOSE number.
 */
public class ByteStruct {

    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * The byte at the index as an unsigned value.
     */
    public int getINT8At(int index) {
        return bytes[index] & 0xff;
    }
}
