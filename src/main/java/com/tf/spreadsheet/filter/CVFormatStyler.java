/*
 * Static lookup tables that map small format codes, used as array indexes, to alignment flags,
 * border, pattern and line codes and palette colour indexes.
 */
package com.tf.spreadsheet.filter;

public class CVFormatStyler {
    /**
     * The nonzero entries are single-bit values, all above those in nVertAlign, so one horizontal
     * and one vertical flag can be OR-ed into one int.
     */
    public final static int[] nHorzAlign = { 0, 8388608, 16777216, 33554432, 67108864,
        134217728, 268435456, 536870912 };

    public final static int[] nVertAlign = { 0, 524288, 1048576, 2097152, 4194304 };

    public final static int[] nBorderType  = { 0, 1, 2, 33, 25, 3, 10, 17, 42, 49, 50, 57, 58, 66 };

    public final static int[] nPatternType = { 0, 1, 3, 19, 26, 45, 37, 20, 28, 25,
        40, 13, 5, 4, 12, 9, 34, 18, 10 };
                                              
    public final static byte[] nLineStyle = { 0, 32, 16, 48, 56, 5, 88, 80, 72 };

	/**
	 * Differs from nLineStyle only at index 1, which holds 40 instead of 32.
	 */
	public final static byte[] nChartLineStyle = { 0, 40, 32, 48, 56, 5, 88, 80, 72 };

    public final static byte[] nLineWidth = { 1, 1, 2, 3 };

    public final static int[] nColorMap = new int[]{
    	0, 39,
    	16, 27, 13, 26, 24, 28, 8, 11,
        5, 10, 22, 12, 31, 15,
     		40, 41, 42, 43, 44, 45,
    		46, 47, 48, 49, 50, 51,
    		52, 53, 54, 55,
    		29, 36, 35, 34, 37, 32, 38, 33,
            21, 20, 18, 25, 17, 9, 14, 23,
            4, 19, 3, 2, 1, 30, 6, 7,
            56, 57
    };
    
    /**
     * Exact inverse of nColorMap: nColorMap[1] is 39 and entry 39 here is 1, so a round trip
     * through both tables returns the starting index.
     */
    public final static int[] nConvertedColorMap = new int[]{
    	0, 52,
        51,    50,
        48,    10,
        54,    55,
        8,     45,
        11,    9,
        13,    4,
        46,    15,
        2,     44,
        42,    49,
        41,    40,
        12,    47,
        6,     43,
        5,     3,
        7,     32,
        53,    14,
        37,    39,
        35,    34,
        33,    36,
        38,    1,
        16,    17,
        18,    19,
        20,    21,
        22,    23,
        24,    25,
        26,    27,
        28,    29,
        30,    31,
        56,    57
    };
      
}
