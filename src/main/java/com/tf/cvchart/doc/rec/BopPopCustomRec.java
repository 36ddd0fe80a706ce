/*
 * Holds custom pie-slice data as a count and a byte array, set either through the two-argument
 * constructor or through the setters. The count and the array length are kept separately, so
 * nothing here keeps them in step.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class BopPopCustomRec extends Node {
    private short sliceCount;

    private byte[] pieSlices;

    /**
     * Stores the caller's array itself, so later changes to it show through getPieSliceArray.
     */
    public BopPopCustomRec(short isliceCount, byte piecSlices[]) {
        this.sliceCount = isliceCount;
        this.pieSlices = piecSlices;
    }

    public BopPopCustomRec() {
    }

    public final short getPieSliceCount() {
        return this.sliceCount;
    }

    public final void setPieSliceCount(short sliceCount) {
        this.sliceCount = sliceCount;
    }

    public final byte[] getPieSliceArray() {
        return this.pieSlices;
    }

    public final void setPieSliceArray(byte[] pieSlices) {
        this.pieSlices = pieSlices;
    }

    /**
     * Copies the bytes into a new array so the clone does not share the original's slices; the
     * count is passed unchanged.
     */
    public Object clone() {
        byte[] clonePieSlices = new byte[this.pieSlices.length];
        System.arraycopy(this.pieSlices, 0, clonePieSlices, 0, this.pieSlices.length);
        BopPopCustomRec cloneObj = new BopPopCustomRec(this.sliceCount, clonePieSlices);

        return cloneObj;
    }
}
