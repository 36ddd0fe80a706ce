/*
 * Collects one reflowed block's content (image collections, path collections, reflow text lines
 * and text lines) in one ordered vector. Reflow text lines grow the block's bounding box. Text
 * lines leave the box alone and instead get each character's reflow coordinates from the scale and
 * translate fields. Those fields start as the identity (1/1, offset 0), so they must be set before
 * AddTextLine is called if they are to have any effect.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public class ReflowBlockObj
{
    /** begin x */
    public int xBegin;
    /** begin y */
    public int yBegin;
    /** end x */
    public int xEnd;
    /** end y */
    public int yEnd;
    /** background color */
    public int backgroundColor;
    /** block type */
    public int type;
    /** reflow block object */
    public Vector objs;
    /** scale numerator */
    public int scaleNumerator;
    /** scale denominator */
    public int scaleDenominator;
    /** translate x */
    public int translateX;
    /** translate y */
    public int translateY;
    /** whether a reflow line has set the bounds */
    private boolean hasReflowLine;

    public ReflowBlockObj(int backgroundColor, int type)
    {
        this.backgroundColor = backgroundColor;
        this.type = type;

        objs = new Vector(15, 10);

        scaleNumerator = 1;
        scaleDenominator = 1;
        translateX = 0;
        translateY = 0;
    }

    public void AddImageColl(ImageColl imageColl)
    {
        objs.addElement(imageColl);
    }

    public void AddPathColl(PathColl pathColl)
    {
        objs.addElement(pathColl);
    }

    public void AddReflowTextLine(ReflowTextLineObj param)
    {
        // A flag is used instead of objs.isEmpty() because images or paths may already be in objs.
        // Only reflow lines set the bounds, so the first reflow line must replace the zero
        // defaults rather than be merged with them.
        if(!hasReflowLine)
        {
            hasReflowLine = true;
            xBegin = param.xBegin;
            yBegin = param.yBegin;
            xEnd = param.xEnd;
            yEnd = param.yEnd;
        }
        else
        {
            xBegin = Math.min(xBegin, param.xBegin);
            yBegin = Math.min(yBegin, param.yBegin);
            xEnd = Math.max(xEnd, param.xEnd);
            yEnd = Math.max(yEnd, param.yEnd);
        }
        objs.addElement(param);
    }

    public void AddTextLine(TextLineObj param)
    {
        WordObj word = param.firstWord;

        while(word != null)
        {
            CharObj ch = word.firstChar;

            while(ch != null)
            {
                // Scales and then translates, multiplying before dividing so integer truncation
                // happens only once. For example, xBegin 200 with scale 3/2 and translateX 10
                // gives 200*3/2+10 = 310.
                ch.reflowXBegin = ch.xBegin * scaleNumerator / scaleDenominator + translateX;
                ch.reflowYBegin = ch.yBegin * scaleNumerator / scaleDenominator + translateY;
                ch.reflowXEnd = ch.xEnd * scaleNumerator / scaleDenominator + translateX;
                ch.reflowYEnd = ch.yEnd * scaleNumerator / scaleDenominator + translateY;

                ch = ch.nextChar;
            }

            word = word.nextWord;
        }

        // Text lines are stored without changing the block bounds.
        objs.addElement(param);
    }
}
