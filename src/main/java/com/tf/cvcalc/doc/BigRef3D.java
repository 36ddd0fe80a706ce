package com.tf.cvcalc.doc;

public class BigRef3D extends BigRef implements IRange3D
{
    /**
     * This always throws InternalError, so no XTI index is ever available from this type.
     */
    public short getXtiIndex()
    {
        throw new InternalError("Badly shrinked");
    }
}
