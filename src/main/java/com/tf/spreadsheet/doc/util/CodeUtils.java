/*
 * Reads and compares characters in char arrays, treating fullwidth forms as their plain ASCII
 * counterparts so that fullwidth digits and letters match ordinary ones. Every test and scan first
 * passes each character through toHalfWidthChar. The scanning methods return positions that bound
 * runs of digits, which parseInt then converts.
 */
package com.tf.spreadsheet.doc.util;

public class CodeUtils {
    private static final char[] _hexcodes = "0123456789ABCDEF".toCharArray();

    private static final int[] _shifts = { 60, 56, 52, 48, 44, 40, 36, 32, 28, 24,
        20, 16, 12, 8, 4, 0 };

    public final static char[] toCharArray(String str) {
        char[] array = str.toCharArray();
        for (int i = 0; i < array.length; i++) {
            array[i] = toHalfWidthChar(array[i]);
        }
        
        return array;
    }
    
    /**
     * Every character from 0xFF00 to 0xFFFF is shifted down by 0xFEE0. For example, fullwidth '１'
     * (0xFF11) becomes '1' (0x31).
     */
    public static final char toHalfWidthChar(char c) {
        if (c >= 0xFF00 && c <= 0xFFFF) {
            return (char)(c - 0xFEE0);
        } else {
            return c;
        }
    }
    
    public static final boolean isEquivalantChar(char c, char code) {
        c = toHalfWidthChar(c);
        return c == code;
    }
    
    /**
     * Lowercase ASCII is raised by 32 to uppercase, so code must be given in uppercase to match
     * both cases. For example, 'a' becomes 'A' and matches 'A'.
     */
    public static final boolean isEquivalantCharIgnoreCase(char c, char code) {
        c = toHalfWidthChar(c);
        if (c >= 'a' && c <= 'z') {
            c -= 32;
        }
        return c == code;
    }
    
    public static final int findCharIndex(char[] array, int start, char code) {
        for (int i = start, size = array.length; i < size; i++) {
            if (isEquivalantChar(array[i], code)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Converts size characters starting at start. Integer.parseInt throws NumberFormatException if
     * any of them is not a digit or a leading sign.
     */
    public static final int parseInt(char[] array, int start, int size) {
        char[] newA = new char[size];
        for (int i = 0, last = start + size; i < size; i++) {
            newA[i] = toHalfWidthChar(array[i + start]);
        }
        
        return Integer.parseInt(new String(newA));
    }
    
    public static final boolean isNumberChar(char c) {
        c = toHalfWidthChar(c);
        return c >= '0' && c <= '9';
    }
    
    public static final boolean isAlphabetChar(char c) {
        c = toHalfWidthChar(c);
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
    
    public static final int findNotNumberCharIndex(char[] array, int start) {
        for (int i = start; i < array.length; i++) {
            char c = toHalfWidthChar(array[i]);
            if (!(c >= '0' && c <= '9' )) {
                return i;
            }
        }
        // When every character from start on is a digit, array.length comes back, so the result
        // can serve as an exclusive end.
        return array.length;
    }
    
    public static final int findNotNumberCharIndexReverseDir(char[] array, int start) {
        for (int i = start; i >= 0; i--) {
            char c = toHalfWidthChar(array[i]);
            if (!(c >= '0' && c <= '9' )) {
                return i;
            }
        }
        // Returns -1 when every character back to index 0 is a digit.
        return -1;
    }

    /** Whether chars hold str from offset on. */
    public static final boolean isEqual(char[] chars, int offset, String str) {
        // The length check runs before the String is built, so a short array gives false instead
        // of an exception. For example, with chars "AB", offset 1 and str "BC", 2 - 1 = 1 is less
        // than 2, so the result is false.
        return str != null && offset >= 0 && chars.length - offset >= str.length()
                && new String(chars, offset, str.length()).equals(str);
    }

    /** The same, ignoring case. */
    public static final boolean isEqualIgnoreCase(char[] chars, int offset, String str) {
        return str != null && offset >= 0 && chars.length - offset >= str.length()
                && new String(chars, offset, str.length()).equalsIgnoreCase(str);
    }
}
