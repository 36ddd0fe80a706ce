/*
 * Maps a byte offset in the encoded form of a string back to a character index. The constructor or
 * setEncoding encodes each character separately, using the platform default charset when the
 * encoding is null, and keeps the bytes per character. toUnicodePosition then adds up those byte
 * counts until they pass the offset.
 */
package com.tf.cvcalc.ctrl.filter;

import java.io.UnsupportedEncodingException;

public class CVEncodedString {
    private byte[][] nativeBytes;
    private String encoding;
    private String text;

    public CVEncodedString(String text, String encoding) {
        this.text = text;
        setEncoding(encoding);
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
        if (this.text != null) {
            byte[] bytes = null;
            // One slot per character; each slot holds the bytes that character alone encodes to.
            this.nativeBytes = new byte[this.text.length()][];
            for (int i = 0; i < this.text.length(); i++) {
                String str = "" + this.text.charAt(i);
                try {
                    bytes = (encoding == null) ? str.getBytes() : str.getBytes(encoding);
                    this.nativeBytes[i] = bytes;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: "aé" in UTF-8 gives counts 1 and 2, so offset 0 maps to 0, offsets 1 and 2 map to
     * 1, and any offset of 3 or more falls through and returns the last index, 1.
     */
    public int toUnicodePosition(int position) {
        int i = 0;
        int j = 0;
        if (position < 0) {
            throw new IllegalArgumentException("negative character position");
        }
        for (j = 0; j < this.text.length(); j++) {
            i += this.nativeBytes[j].length;
            if (i > position) {
                return j;
            }
        }
        return this.text.length() - 1;
    }
}
