/*
 * Exposes an array property's raw bytes and decoded elements; RecordWriter copies getData up to
 * getByteLength, and RecordConverter hands vertices and segments to the path builder.
 */
package com.tf.drawing.filter;

import java.util.Iterator;

/**
 * The complex data of an array property (IMsoArray, [MS-ODRAW] 2.2.8): a 6-byte header with the
 * element count, the reserved count and the element size, then the elements.
 */
public interface IMsoArray {
    public int getPid();

    public int[] getData();

    public boolean isEmpty();

    public int size();

    public Object get(int index);

    public Iterator iterator();

    /** The byte length of the array, header included. */
    public int getByteLength();

    public Object clone();
}
