package com.tf.cvcalc.base.format;

public class ParseUtils {
    
    /**
     * Finds the index of the first char that is not a space, starting at beginIdx.
     * @param source
     * @param beginIdx
     * @return the index of the first non-space char, or -1 if none is found
     */
    final public static int findNotSpaceCharIndex(char[] source, int beginIdx){
        // The scan ends through the caught exception. A scan that runs off the end, a negative
        // beginIdx or a null source all return -1.
        int pos = 0;
        try {
            pos = beginIdx;
            while( source[pos] == ' ' ){
                pos++;
            }
                       
        } catch ( Exception e ) {
            pos = -1;
        }
        return pos;
    }
    
    /**
     * determines whether the char is a number 0123456789
     * @param ch
     * @return true if ch is in the range '0' to '9'
     */
    final public static boolean isNumberChar(char ch) {
        // Only ASCII digits count, not other Unicode digits.
        return (ch >= '0' && ch <= '9');
    }

}
