/*
 * Handles the six-byte header of a property array. It reads the element count and element size to
 * measure the array, and writes the three 16-bit fields as bytes, low byte first.
 */
package com.tf.drawing.filter;

/**
 * The header of an IMsoArray: nElems, nElemsAlloc and cbElem, each 16 bits. A cbElem of 0xFFF0
 * means 4-byte elements (points of two 16-bit values).
 */
public class ComplexHeader {
    private int numElement;

    private int numReserved;

    private int sizeEachElement;

    public ComplexHeader(int numElement, int numReserved, int sizeEachElement) {
        this.numElement = numElement;
        this.numReserved = numReserved;
        this.sizeEachElement = sizeEachElement;
    }

    public int getNumElement() {
        return numElement;
    }

    public int getNumReserved() {
        return numReserved;
    }

    public int getSizeEachElement() {
        return sizeEachElement;
    }

    /** The 6 header bytes, low byte first. */
    public static int[] createArray(int numElement, int numReserved, int sizeEachElement) {
        // Each field is split into its low byte, then its high byte; for example, 0x0102 becomes 2
        // followed by 1.
        return new int[] { numElement & 0xFF, (numElement >> 8) & 0xFF, numReserved & 0xFF,
                (numReserved >> 8) & 0xFF, sizeEachElement & 0xFF, (sizeEachElement >> 8) & 0xFF };
    }

    /**
     * The byte length of the array that starts at offset, header included, or 0 when the header
     * does not fit.
     */
    public static int calculateCountBytesIncludingHeader(int[] data, int offset) {
        if (data == null || offset + 6 > data.length) {
            return 0;
        }
        // Masking keeps the count within 0..65535.
        int numElement = DFUtil.readSInt2(data, offset) & 0xFFFF;
        int size = DFUtil.readSInt2(data, offset + 4);
        // A negative element size is counted as 4 bytes, so 3 such elements measure 3 * 4 + 6 =
        // 18.
        if (size < 0) {
            size = 4;
        }
        return numElement * size + 6;
    }
}
