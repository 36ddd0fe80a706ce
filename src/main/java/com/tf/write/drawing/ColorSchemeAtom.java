/*
 * Keeps a table of eight Colors: setColor unpacks packed integers into slots, getColor reads them
 * back, and setDefaultColors fills every slot.
 */
package com.tf.write.drawing;

import java.awt.Color;

public class ColorSchemeAtom
{

    public ColorSchemeAtom()
    {
    }

    public void setColor(int count, long color)
    {
        // The low byte is red, the next green and the next blue, so 0x99cc00 gives red 0, green
        // 0xcc and blue 0x99.
        _color[count] = new Color((int)color & 0xff, (int)color >> 8 & 0xff, (int)color >> 16 & 0xff);
    }

    public Color getColor(int count)
    {
        if((_color.length - 1) < count)
            return null;
        else
            return _color[count];
    }

    public void setDefaultColors()
    {
        setColor(0, 0xffffff);
        setColor(1, 0);
        setColor(2, 0x808080);
        setColor(3, 0);
        setColor(4, 0x99cc00);
        setColor(5, 0xcc3333);
        setColor(6, 0xffcccc);
        setColor(7, 0xb2b2b2);
    }

    private Color _color[];

    {
        _color = new Color[8];
    }
}
