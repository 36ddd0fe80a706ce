package com.tf.write.drawing;

import com.tf.drawing.Format;
import com.tf.drawing.IShape;

public class PositionFormat extends Format
{
    public PositionFormat()
    {
        super("PostionProperty");
    }

    /**
     * @param inserted need inserted
     */
    public PositionFormat(boolean inserted)
    {
        super("PostionProperty", inserted);
    }

    /**
     * "PostionProperty" -> "PostionHorizontal"
     */
    public int getPosHorz()
    {
        return getIntValue(POSITION_HORIZONTAL);
    }

    /**
     * Left,                 0
     * Center,                1
     * Right,                2
     * Inside,                3
     * Outside               4
     * @param horzCode horizon alignment
     */
    public void setPosHorz(int horzCode)
    {
        put(POSITION_HORIZONTAL, new Integer(horzCode));
    }

    /**
     * "PostionProperty" -> "PostionHorizontalRealive"
     * Margin,                0
     * Left,                1
     * Right,                2
     * Inside,                3
     * Outside,               4
     * PageBorder             5
     * @return horizon alignment
     */
    public int getPosHorzRelative()
    {
        return getIntValue(POSITION_HORIZONTAL_RELATIVE);
    }

    /**
     * default value:2
     * Margin,                0
     * Left,                1
     * Right,                2
     * Inside,                3
     * Outside,               4
     * PageBorder             5
     * @param horzCode position horizon alignment
     */
    public void setPosHorzRelative(int horzCode)
    {
        put(POSITION_HORIZONTAL_RELATIVE, new Integer(horzCode));
    }

    /**
     * "PostionProperty" -> "PositionVertical"
     * Top,                 0
     * Center,                1
     * Bottom,                2
     * Inside,                3
     * Outside               4
     * @return vertical alignment
     */
    public int getPosVert()
    {
        return getIntValue(POSITION_VERTICAL);
    }

    /**
     * set Shape's vertical alignment.
     * @param vertCode vertical alignment
     */
    public void setPosVert(int vertCode)
    {
        put(POSITION_VERTICAL, new Integer(vertCode));

    }

    /**
     * "PostionProperty" -> "PositionVerticalRelative"
     * Margin,                0
     * Top,                1
     * Bottom,                2
     * Inside,                3
     * Outside,               4
     * PageBorder             5
     * @return Vertical Align
     */
    public int getPosVertRelative()
    {
        return getIntValue(POSITION_VERTICAL_RELATIVE);
    }

    /**
     * default value:2
     * Margin,                0
     * Top,                1
     * Bottom,                2
     * Inside,                3
     * Outside,               4
     * PageBorder             5
     * @param vertCode Vertical Alignment
     */
    public void setPosVertRelative(int vertCode)
    {
        put(POSITION_VERTICAL_RELATIVE, new Integer(vertCode));
    }

    /**
     * "PostionProperty" -> "AllowInCell"
     * @return allow in cell
     */
    public boolean isAllowincell()
    {
        return getBooleanValue(ALLOW_IN_CELL);
    }

    /**
     * set allow in table cell (default:true)
     * @param allowInCell allow in table cell
     */
    public void setAllowincell(boolean allowInCell)
    {
        put(ALLOW_IN_CELL, allowInCell);
    }

    /**
     * "PostionProperty" -> "AllowOverlap"
     * @return allow over lap
     */
    public boolean isAllowoverlap()
    {
        return getBooleanValue(ALLOW_OVERLAP);
    }

    /**
     * set allow overlap with others
     * @param allowOverlap allow over lap
     */
    public void setAllowoverlap(boolean allowOverlap)
    {
        put(ALLOW_OVERLAP, allowOverlap);
    }

    public static final IShape.Key POSITION_HORIZONTAL = new IShape.Key("PostionProperty", "PostionHorizontal", new Integer(0));
    public static final IShape.Key POSITION_HORIZONTAL_RELATIVE = new IShape.Key("PostionProperty", "PostionHorizontalRealive", new Integer(2));
    public static final IShape.Key POSITION_VERTICAL = new IShape.Key("PostionProperty", "PositionVertical", new Integer(0));
    public static final IShape.Key POSITION_VERTICAL_RELATIVE = new IShape.Key("PostionProperty", "PositionVerticalRelative", new Integer(2));
    public static final IShape.Key ALLOW_OVERLAP = new IShape.Key("PostionProperty", "AllowOverlap", Boolean.TRUE);
    public static final IShape.Key ALLOW_IN_CELL = new IShape.Key("PostionProperty", "AllowInCell", Boolean.TRUE);
}
