package com.tf.cvcalc.doc;

public class BigRef3D extends BigRef implements IRange3D
{
    private final short xtiIndex;

    public BigRef3D(short xtiIndex)
    {
        this.xtiIndex = xtiIndex;
    }

    /**
     * The XTI index of the sheets the reference is on.
     */
    public short getXtiIndex()
    {
        return xtiIndex;
    }
}
