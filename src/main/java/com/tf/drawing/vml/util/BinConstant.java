/*
 * Collects the segment command codes shared by BinToVml and VmlToBin, so both directions of the
 * path conversion agree.
 */
package com.tf.drawing.vml.util;

/**
 * Constants of the binary path (pSegmentInfo, [MS-ODRAW] 2.3.6.9 MSOPATHINFO): the command is
 * the high byte of a segment, the count its low byte.
 */
public interface BinConstant {
    /** Prefix of a vertex that refers to a formula (0x80000000 + index). */
    String SYMBOL_FORMULA = "@";

    /**
     * The five basic commands are multiples of 0x20, so when shifted into a 16-bit segment they
     * fill only its top 3 bits.
     */
    int SEG_LINETO = 0x00;
    int SEG_CURVETO = 0x20;
    int SEG_MOVETO = 0x40;
    int SEG_CLOSE = 0x60;
    int SEG_END = 0x80;
    /**
     * From here on the command fills the whole high byte and the count the low byte.
     */
    int SEG_ANGLEELLIPSETO = 0xA1;
    int SEG_ANGLEELLIPSE = 0xA2;
    int SEG_ARCTO = 0xA3;
    int SEG_ARC = 0xA4;
    int SEG_CLOCKWISEARCTO = 0xA5;
    int SEG_CLOCKWISEARC = 0xA6;
    int SEG_ELLIPTICALQUADRANTX = 0xA7;
    int SEG_ELLIPTICALQUADRANTY = 0xA8;
    int SEG_QUADRATICBEZIER = 0xA9;
    int SEG_NOFILL = 0xAA;
    int SEG_NOLINE = 0xAB;
}
