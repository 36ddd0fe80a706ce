/*
 * Extends the little-endian buffer with length-prefixed string writes, length-driven string reads,
 * eight-byte double reads and static bit helpers. Strings are encoded and decoded with the charset
 * mapped from code page 1200, or the application charset when that mapping gives null, so both
 * directions use the same charset.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.common.i18n.CodePage;
import com.tf.common.i18n.TFCharset;

import java.io.UnsupportedEncodingException;

public class ByteReadWriter extends AbstractByteReadWriter {
    
	/**
	 * constructor.
	 */
    public ByteReadWriter() {
        super();
    }
    
    /**
     * constructor.
     */
    public ByteReadWriter(int size) {
        super(size);
    }
    
    /**
     * constructor.
     */
    public ByteReadWriter(byte[] byteArray) {
        super(byteArray);
    }
    

    /**
     * Writes one byte holding the encoded byte count, not the char count, then the bytes; with a
     * UTF-16LE charset "ab" encodes to 4 bytes, so 5 bytes are written and offset advances by 5.
     */
    public void write(String value) {
        int length = value.length();
        String encoding = getOutputJavaEncoding();
        
        byte[] temp;
        try {
            temp = value.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            temp = value.getBytes();
        }

        length = temp.length;
        
        ensureCapacity(length + 2);
        this.write((byte)length);
        this.write(temp);
    }
    

    private String getOutputJavaEncoding() {
		// 1200 is the Unicode (UTF-16LE) code page
		String cvtEncoding = CodePage.toJavaCharsetName(1200);
		if (cvtEncoding == null) {
			cvtEncoding = TFCharset.getApplicationJavaCharsetName();
		}
		return cvtEncoding;
	}


    /**
     * Rebuilds the eight bytes laid down by write(double) as two 32-bit halves; masking the low
     * half with 0xFFFFFFFFL drops the sign extension from its top byte. Bytes 00 00 00 00 00 00 F0
     * 3F give 0x3FF0000000000000, which is 1.0.
     */
    public double readDouble() {
        double value = 0;
        
        long temp1 = 0;
        long temp2 = 0;
        long longBits = 0;
        
        temp1 = byteStream[offset]   & 0x00FFL;
        temp1 |= (byteStream[offset + 1] & 0x00FFL) << 8;
        temp1 |= (byteStream[offset + 2] & 0x00FFL) << 16;
        temp1 |= (long)(byteStream[offset + 3]) << 24;
        
        temp2 = byteStream[offset + 4] & 0x00FFL;
        temp2 |= (byteStream[offset + 5] & 0x00FFL) << 8;
        temp2 |= (byteStream[offset + 6] & 0x00FFL) << 16;
        temp2 |= (long)(byteStream[offset + 7]) << 24;
        
        longBits = (temp2 << 32) | (temp1 & 0xFFFFFFFFL);
        value = Double.longBitsToDouble(longBits);
        
        offset += 8;
        return value;
    }
    
    public String readString(int byteLength) {
        
        String value;
        // Offset moves past the string first, so decoding starts at offset - byteLength: from
        // offset 10 with byteLength 4, bytes 10 to 13 are decoded and offset ends at 14. No length
        // prefix is read here.
        offset += byteLength;
        String encoding = getOutputJavaEncoding();
        try {
            value =  new String(byteStream, offset - byteLength, byteLength, encoding);
        } catch (UnsupportedEncodingException e) {
            value = new String(byteStream, offset - byteLength, byteLength);
        }
        
        return value;
    }    
    
    /**
     * Bytes pass by value, so these helpers return the new byte and the caller must keep it;
     * setBit2 on 0x01 gives 0x05.
     */
    public static final byte setBit0(byte value) {
        value = (byte)(value | 0x01);
        return value;
    }
    
    
    public static final byte setBit1(byte value) {
        value = (byte)(value | 0x02);
        return value;
    }
    
    
    public static final byte setBit2(byte value) {
        value = (byte)(value | 0x04);
        return value;
    }
    
    
    public static final boolean isBit0(byte value) {
        return (0x01 == (value & 0x01));
    }
    
    
    public static final boolean isBit1(byte value) {
        return (0x02 == (value & 0x02));
    }
    
    
    public static final boolean isBit2(byte value) {
        return (0x04 == (value & 0x04));
    }
    
    
    
}
