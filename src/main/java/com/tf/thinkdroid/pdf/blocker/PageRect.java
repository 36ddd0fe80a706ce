/*
 * Groups a vector of rectangles and a vector of baselines under one object-type code, optionally
 * with a link target or a text string. Each constructor keeps the given vectors by reference, and
 * whichever of link or str it does not take stays null.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.pdf.LinkGoTo;

import java.util.Vector;

public class PageRect
{
    public Vector rects; // XYRect
    public Vector baselines; // int[]

    public int type; // OBJ_TEXT OBJ_IMAGE OBJ_PATH OBJ_SHADING OBJ_TEXT_REFLOW

    public LinkGoTo link;
    public String str;

    public PageRect(Vector rects, Vector baselines, LinkGoTo link, int type)
    {
        this.rects = rects;
        this.baselines = baselines;
        this.link = link;
        this.type = type;
    }

    public PageRect(Vector rects, Vector baselines, String text, int type)
    {
        this.rects = rects;
        this.baselines = baselines;
        this.str = text;
        this.type = type;
    }

    public PageRect(Vector rects, Vector baselines, int type)
    {
        this.rects = rects;
        this.baselines = baselines;
        this.type = type;
    }

}
