/*
 * Keeps a font's PANOSE-1 value as the hex string passed in and returns that same string from
 * toString.
 */
package com.tf.write.filter.xmlmodel.w;

/**
 * The PANOSE-1 classification of a font (w:panose-1), held as its ten bytes in hex.
 */
public class W_panose_1 {

    private String _val;

    public W_panose_1(String hex) {
        _val = hex;
    }

    public String toString() {
        return _val;
    }
}
