/*
 * Holds one selection location as a type code plus an untyped payload. set stores both, reset
 * clears them to 0 and null, and each getter casts the payload, so a caller must use the getter
 * that matches what was stored or get a ClassCastException.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

/**
 * Selection location object
 */
public class Location
{

    private Object object;
    private int type;

    public Location()
    {
        reset();
    }

    public XYPoint getPoint()
    {
        return (XYPoint) object;
    }

    public ObjRange getRange()
    {
        return (ObjRange) object;
    }

    public XYRect getRect()
    {
        return (XYRect) object;
    }

    public String getString()
    {
        return (String) object;
    }

    public int getType()
    {
        return type;
    }

    public void reset()
    {
        type = 0;
        object = null;
    }

    public void set(int type, Object object)
    {
        this.type = type;
        this.object = object;
    }

}
