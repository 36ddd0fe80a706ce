/*
 * Reads the font table. \f starts an entry and clears its text, and \fcharset records the entry's
 * charset. Text bytes, decoded with the reader's charset, build the font name. A semicolon or the
 * end of the group hands the number, the name and the Java name of the font charset to the reader.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.util.CPGUtility;

/**
 * The font table {\fonttbl{\f0\fcharset0 Arial;}...}: hands each font's number, name and charset
 * to the reader.
 */
public class Dst_FONTTBL extends Destination
{
    /** number of the font being read, -1 before the first \f */
    private int index = -1;

    /** \fcharset of the font being read */
    private int fcharset = 0;

    public Dst_FONTTBL(RTFReader reader)
    {
        super(reader);
    }

    @Override
    public boolean handleControlWord(ControlWord word, int parameter)
    {
        switch (word.getKey())
        {
            case ControlWord.F:
                index = parameter;
                fcharset = 0;
                // Text left over from before this \f belongs to no entry and is dropped.
                deleteText();
                return true;
            case ControlWord.FCHARSET:
                fcharset = parameter;
                return true;
            default:
                return false;
        }
    }

    @Override
    public void handleBytes(byte[] bytes)
    {
        String text = CPGUtility.bytesToUnicode(bytes, getReader().getCharset());
        int start = 0;
        int semicolon;
        // One chunk can hold several entries: "Arial;Times;" adds two fonts and leaves an empty
        // remainder.
        while ((semicolon = text.indexOf(';', start)) >= 0)
        {
            appendText(text.substring(start, semicolon));
            addFont();
            start = semicolon + 1;
        }
        appendText(text.substring(start));
    }

    @Override
    public void endgroup()
    {
        // a font entry may end with its group instead of a semicolon
        addFont();
    }

    private void addFont()
    {
        // This runs at both the semicolon and the group's end. The first call empties the text, so
        // the second finds no name and adds nothing. A name read before any \f is never added.
        String name = getText().trim();
        deleteText();
        if (index >= 0 && name.length() > 0)
        {
            getReader().addFont(index, name, CPGUtility.charsetOfFontCharset(fcharset));
        }
    }
}
