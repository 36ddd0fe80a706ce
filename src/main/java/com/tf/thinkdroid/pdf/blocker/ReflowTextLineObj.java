/*
 * Gathers the text objects of one reflowed line, growing the line's box to the union of their
 * user-space boxes, and can record underline bars beneath the line.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public class ReflowTextLineObj
{
    /** text line obj collection */
    public Vector textObjs;

    // Vector<XYRect>
    /** underline vector */
    public Vector underlines;

    public ReflowTextLineObj()
    {
        textObjs = new Vector(5, 5);
    }

    public void AddTextObj(TextObj textObj)
    {
        // The first object sets the box outright, because the fields start at 0 and a min or max
        // taken against 0 would pin the box to the origin.
        if(textObjs.isEmpty())
        {
            xBegin = textObj.userBBox.x;
            yBegin = textObj.userBBox.y;

            xEnd = textObj.userBBox.x + textObj.userBBox.width;
            yEnd = textObj.userBBox.y + textObj.userBBox.height;
        }
        else
        {
            xBegin = Math.min(xBegin, textObj.userBBox.x);
            yBegin = Math.min(yBegin, textObj.userBBox.y);
            xEnd = Math.max(xEnd, textObj.userBBox.x + textObj.userBBox.width);
            yEnd = Math.max(yEnd, textObj.userBBox.y + textObj.userBBox.height);

        }
        textObjs.addElement(textObj);
    }

    /** text line left */
    public int xBegin;
    /** text line top */
    public int yBegin;
    /** text line right */
    public int xEnd;
    /** text line bottom */
    public int yEnd;

    public void AddUnderline(int xBegin, int xEnd, int yEnd)
    {
        if (underlines == null)
            underlines = new Vector(3, 3);

        // Builds a bar one unit high, starting one unit below the given bottom. For example,
        // xBegin 10, xEnd 50 and yEnd 20 give x 10, y 21, width 40, height 1.
        XYRect rect = new XYRect(xBegin, yEnd  + 1, xEnd - xBegin, 1);
        underlines.addElement(rect);
    }
}
