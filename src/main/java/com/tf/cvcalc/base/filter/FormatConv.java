/*
 * Gives the loader's filter classes the conversion tables of CVFormatStyler under shorter names.
 */
package com.tf.cvcalc.base.filter;

import com.tf.spreadsheet.filter.CVFormatStyler;

/**
 * Tables that turn the format codes of a BIFF file into the model's: palette positions, border
 * and pattern styles, and the alignment bits of a CellFormat. The model keeps no reading order,
 * so every text direction maps to no bits.
 */
public class FormatConv {
    /**
     * The fields refer to CVFormatStyler's own arrays, not copies, so a change through either name
     * shows in both.
     */
    protected static final int[] TO_CALC_COLOR_INDEX_MAP = CVFormatStyler.nColorMap;

    protected static final int[] BORDER_TYPE_MAP = CVFormatStyler.nBorderType;

    protected static final int[] PATTERN_TYPE_MAP = CVFormatStyler.nPatternType;

    protected static final int[] HORZ_ALIGN_MAP = CVFormatStyler.nHorzAlign;

    protected static final int[] VERT_ALIGN_MAP = CVFormatStyler.nVertAlign;

    /**
     * Three zeros, so all three text directions become 0.
     */
    protected static final int[] DIRECT_ALIGN_MAP = { 0, 0, 0 };
}
