package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.PathObj;

import java.util.Vector;

/**
 * for summary information of path object
 */

public class PathColl
{
    /**
     * Bounds come from the path's userBBox, and bInBlock starts false.
     */
    public PathColl(PathObj pathObj, boolean bHorLine, boolean bVertLine, int nLayer)
    {
        pathObjs = new Vector(25, 15);
        pathObjs.addElement(pathObj);
        xBegin = pathObj.userBBox.x;
        yBegin = pathObj.userBBox.y;
        xEnd = pathObj.userBBox.x + pathObj.userBBox.width;
        yEnd = pathObj.userBBox.y + pathObj.userBBox.height;

        this.bHorLine = bHorLine;
        this.bVertLine = bVertLine;
        layer = nLayer;
        // Width and height are clamped to at least 1 so a flat line still has a nonzero area. A
        // horizontal line spanning x 10 to 50 gives width 40, height 1, area 40.
        width = xEnd - xBegin;
        if(width <= 0)
            width = 1;
        height = yEnd - yBegin;
        if(height <= 0)
            height = 1;
        area = width * height;

        bFilled = false;
        // filled path; an even-odd fill only counts when it has few segments
        if((pathObj.pathFlags & 1) != 0)
        {
            if((pathObj.pathFlags & 4) == 0)
            {
                bFilled = true;
            }
            else
            {
                if(pathObj.numSegments <= 5)
                    bFilled = true;
            }
        }

        bInBlock = false;
    }

    /** path begin x */
    public int xBegin;
    /** path begin y */
    public int yBegin;
    /** path end x */
    public int xEnd;
    /** path end y */
    public int yEnd;
    /** path width */
    public int width;
    /** path height */
    public int height;
    /** path area */
    public int area;
    /** path layer */
    public int layer;
    /** if it's horizontal */
    boolean bHorLine;
    /** if it's vertical */
    boolean bVertLine;
    /** if it's filled */
    boolean bFilled;
    /** if it's in block */
    boolean bInBlock;

    /** path collection */
    public Vector pathObjs;
}
