/*
 * Typed accessors over a Format group named "ExtraProperty". Each getter or setter reads or writes
 * one value through get or put under a static IShape.Key. Each key carries its group, its property
 * name and a default value. Boolean and int values go through the inherited getBooleanValue and
 * getIntValue helpers.
 */
package com.tf.write.drawing;

import com.tf.drawing.Format;
import com.tf.drawing.IShape;

public class ExtraFormat extends Format
{
    public ExtraFormat()
    {
        super("ExtraProperty");
    }

    /**
     * The inserted flag is handed to the Format constructor unchanged; the no-argument form leaves
     * it out.
     */
    public ExtraFormat(boolean inserted)
    {
        super("ExtraProperty", inserted);
    }

    public boolean isAnchorlock()
    {
        return getBooleanValue(ANCHOR_LOCK);
    }

    /**
     * "ExtraProperty" -> "AnchorLock"
     */
    public void setAnchorlock(boolean anchorlock)
    {
        put(ANCHOR_LOCK, anchorlock);
    }

    public int getZ_index()
    {
        Integer integer = (Integer)get(Z_INDEX);
        // Falls back to -1 when get(Z_INDEX) yields null, not to the 1 listed on the key.
        return integer != null ? integer.intValue() : -1;
    }

    /**
     * default value:1
     * "ExtraProperty" -> "z-index"
     */
    public void setZ_index(int z_index)
    {
        // The value is boxed as an Integer because getZ_index casts what get returns back to
        // Integer.
        put(Z_INDEX, new Integer(z_index));
    }

    public void setBelowText(boolean below)
    {
        put(BELOW_TEXT, below);
    }

    /**
     * default value:false
     * "ExtraProperty" -> "below-text"
     */
    public boolean isBelowText()
    {
        return getBooleanValue(BELOW_TEXT);
    }

    public void setWrapSide(int value)
    {
        put(WRAP_SIDE, new Integer(value));
    }

    /**
     * "ExtraProperty" -> "WrapType"
     */
    public int getWrapType()
    {
        return getIntValue(WRAP_TYPE);
    }

    /**
     * WrapTopBottom,            1
     * WrapSquare,              2
     * NoneWrap                  0
     */
    public void setWrapType(int value)
    {
        put(WRAP_TYPE, new Integer(value));
    }

    public void setPositionAbsolute(boolean positionAbsolute)
    {
        put(POSITION_ABSOLUTE, positionAbsolute);

    }

    public boolean isPositionAbsolute()
    {
        return getBooleanValue(POSITION_ABSOLUTE);
    }

    /**
     * The third argument of each key is its default: false for the three flags, 1 for z-index, and
     * 0 for wrap type and wrap side.
     */
    public static final IShape.Key BELOW_TEXT = new IShape.Key("ExtraProperty", "below-text", Boolean.FALSE);
    public static final IShape.Key Z_INDEX = new IShape.Key("ExtraProperty", "z-index", new Integer(1));
    public static final IShape.Key ANCHOR_LOCK = new IShape.Key("ExtraProperty", "AnchorLock", Boolean.FALSE);
    public static final IShape.Key POSITION_ABSOLUTE = new IShape.Key("ExtraProperty", "positionAbsolute", Boolean.FALSE);
    public static final IShape.Key WRAP_TYPE = new IShape.Key("ExtraProperty", "WrapType", new Integer(0));
    public static final IShape.Key WRAP_SIDE = new IShape.Key("ExtraProperty", "WrapSide", new Integer(0));
}
