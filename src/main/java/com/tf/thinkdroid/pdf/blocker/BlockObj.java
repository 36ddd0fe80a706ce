package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

/**
 * Bounds plus member objects. nextBlock and prevBlock link blocks in both directions.
 */
public class BlockObj
{
    /** txtblock left position */
    public int xBegin;
    /** txtblock top position */
    public int yBegin;
    /** txtblock right position */
    public int xEnd;
    /** txtblock bottom position */
    public int yEnd;

    /** location position left */
    public int reflowXBegin;
    /** location position top */
    public int reflowYBegin;
    /** location position right */
    public int reflowXEnd;
    /** location position bottom */
    public int reflowYEnd;

    /** txtblock background color */
    public int backgroundColor;
    /** txtblock layer */
    public int layer;
    /** txtblock type */
    public int type;
    /** for RTL */
    public int direction; // DIR_LTR DIR_RTL

    /** next block */
    public BlockObj nextBlock;
    /** prev block */
    public BlockObj prevBlock;

    /** block obj */
    public Vector objs;

    public BlockObj(int xBegin, int yBegin, int xEnd, int yEnd, int layer, int backgroundColor, int type, int direction)
    {
        nextBlock = null;
        prevBlock = null;

        objs = new Vector(15, 10);

        this.xBegin = xBegin;
        this.yBegin = yBegin;
        this.xEnd = xEnd;
        this.yEnd = yEnd;

        this.layer = layer;
        this.type = type;
        this.direction = direction;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Adding a general object leaves the bounds untouched.
     */
    public void AddObj(Object param)
    {
        objs.addElement(param);
    }

    /**
     * Grows the bounds to cover the line. The first line sets all four edges. Later lines widen x,
     * keep yBegin from the first line and take yEnd from the newest line, so lines must arrive top
     * to bottom.
     */
    public void AddTextLine(TextLineObj param)
    {
        if(objs.isEmpty())
        {
            xBegin = param.xBegin;
            yBegin = param.yBegin;
            xEnd = param.xEnd;
            yEnd = param.yEnd;
        }
        else
        {
            xBegin = Math.min(xBegin, param.xBegin);
            xEnd = Math.max(xEnd, param.xEnd);
            yEnd = param.yEnd;
        }
        objs.addElement(param);
    }
}
