/*
 * Collects the RTF colour table. Colour words set the components of the entry being read. Each
 * semicolon in the text hands that entry to the reader as six hex digits, or as null when the
 * entry had no colour words, and then clears the state for the next entry.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

/**
 * The colour table {\colortbl;\red255\green0\blue0;}: each semicolon ends one entry; an entry
 * with no colour words is the automatic colour.
 */
public class Dst_COLORTBL extends Destination
{
    /**
     * Components of the entry being read; each is 0 until its colour word arrives.
     */
    private int red, green, blue;

    /** whether the entry being read has a colour word */
    private boolean defined = false;

    public Dst_COLORTBL(RTFReader reader)
    {
        super(reader);
    }

    @Override
    public boolean handleControlWord(ControlWord word, int parameter)
    {
        switch (word.getKey())
        {
            case ControlWord.RED:
                red = parameter;
                break;
            case ControlWord.GREEN:
                green = parameter;
                break;
            case ControlWord.BLUE:
                blue = parameter;
                break;
            default:
                return false;
        }
        defined = true;
        return true;
    }

    @Override
    public void handleBytes(byte[] bytes)
    {
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i] == ';')
            {
                // Each component keeps its low eight bits as two hex digits:
                // \red255\green128\blue0 gives FF8000.
                getReader().addColor(defined ? String.format("%02X%02X%02X", red & 0xff, green & 0xff, blue & 0xff) : null);
                red = green = blue = 0;
                defined = false;
            }
        }
    }
}
