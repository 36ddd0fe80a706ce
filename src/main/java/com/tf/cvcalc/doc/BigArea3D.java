package com.tf.cvcalc.doc;

public class BigArea3D extends BigArea implements IRange3D
{
    private final short xtiIndex;

    public BigArea3D(short xtiIndex)
    {
        this.xtiIndex = xtiIndex;
    }

    /**
     * The XTI index of the sheets the area is on.
     */
    public short getXtiIndex()
    {
        return xtiIndex;
    }
}
