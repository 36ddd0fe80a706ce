/*
 * Keeps a string together with the bytes each of its characters takes in a chosen encoding, so
 * that a byte offset into the encoded text can be mapped back to a character index. setEncoding
 * rebuilds the per-character byte arrays, and toUnicodePosition adds up their lengths.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;

import java.io.UnsupportedEncodingException;

public class CVEncodedString {
    private String text;
    private byte[][] nativeBytes;
    private String encoding;

    public CVEncodedString(String text, String encoding) {
        
        this.text = text;
        setEncoding(encoding);
    }

    public void setEncoding(String encoding) {
        
        this.encoding = encoding;

        if (text != null) {
            nativeBytes = new byte[text.length()][];

            for (int i = 0; i < text.length(); i++) {
                String singleChar = Character.valueOf(text.charAt(i)) + "";

                try {
                    // A null encoding encodes with the platform default charset.
                    nativeBytes[i] = (encoding == null) ? singleChar.getBytes() : singleChar
                            .getBytes(encoding);
                } catch (UnsupportedEncodingException ex) {
                    TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
                }
            }
        }
    }

    public int toUnicodePosition(int position) {
        
        if (position < 0) {
            throw new IllegalArgumentException("negative character position");
        }

        int length = 0;
        int i;

        // Example: for a two-character string whose second character takes two bytes, position 2
        // gives running lengths 1 and then 3, so the loop stops at index 1.
        for (i = 0; i < text.length(); i++) {
            length += nativeBytes[i].length;
            if (length > position) {
                break;
            }
        }

        // A position at or past the total byte length maps to the last character.
        if (length <= position) {
            i = text.length() - 1;
        }
        return i;
    }
}
