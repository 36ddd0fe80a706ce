/*
 * Base for font-file parsers over a byte array. The constructor keeps the array with a readable
 * length and a start offset of 0. Each reader checks its position against len and then reads at
 * start plus the position, so start moves the window and len bounds it. A position outside the
 * window throws FoFiBoundsException. Glyph tables and dates are public fields for subclasses and
 * callers to fill.
 */
package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FoFiBase
{

    public int nGlyphs;
    public float glyphBoxHeight;      // bounding box height of all glyph

    public String[] glyphNameTable;

    public int[] charToGlyphTable;
    public Path[] glyphPaths;
    public boolean[] glyphPathLoaded;


    public byte[] file;
    protected int len;
    protected int start;
    public int creationDate;    // *1000, in milliseconds, Jan 1, 1970, 00:00
    public int modifiedDate;    // *1000, in milliseconds, Jan 1, 1970, 00:00

    FoFiBase(byte[] file, int len)
    {
        this.file = file;
        this.len = len;
        start = 0;
    }

    /**
     * Returns null if the file cannot be opened or read. Otherwise it returns the whole file,
     * sized from its length.
     */
    static byte[] readFile(String fileName)
    {
        byte[] result = null;
        RandomAccessFile randomAccessFile = null;
        try
        {
            randomAccessFile = new RandomAccessFile(fileName, "r");
        }
        catch (FileNotFoundException ex)
        {
            return result;
        }

        try
        {
            result = new byte[(int) randomAccessFile.length()];
            randomAccessFile.readFully(result);
            randomAccessFile.close();
        }
        catch (IOException ex1)
        {
            result = null;
        }
        return result;
    }

    void checkRegion(int start, int len) throws FoFiBoundsException
    {
        // The start + len < start test catches int overflow when len is large, which would
        // otherwise wrap and pass the upper-bound test.
        if (start < 0 || start + len < start || start + len > this.len)
        {
            throw new FoFiBoundsException();
        }
    }

    char getChar(int i) throws FoFiBoundsException
    {
        if (i < 0 || i >= len)
        {
            throw new FoFiBoundsException();
        }
        // Masking with 0xFF turns the signed Java byte into 0..255 before the cast.
        return (char) ((int) file[start + i] & 0xFF);
    }

    int getS16BE(int pos) throws FoFiBoundsException
    {
        int x;
        if (pos < 0 || pos + 1 >= len)
        {
            throw new FoFiBoundsException();
        }
        x = ((int) file[start + pos] & 0xFF) * 256 +
                ((int) file[start + pos + 1] & 0xFF);
        // Sign-extends bit 15. For example, bytes FF FE give 65534, which becomes -2.
        if ((x & 0x8000) != 0)
        {
            x |= 0xffff0000;
        }
        return x;
    }

    int getS8(int pos) throws FoFiBoundsException
    {
        int x;
        if (pos < 0 || pos >= len)
        {
            throw new FoFiBoundsException();
        }
        x = (int) file[start + pos] & 0xFF;
        // Sign-extends bit 7, so byte 0x80 reads as -128.
        if ((x & 0x80) != 0)
        {
            x |= 0xffffff00;
        }
        return x;
    }

    String getString(int pos, int reqLen) throws FoFiBoundsException
    {
        if (pos < 0 || pos + reqLen > len)
        {
            throw new FoFiBoundsException();
        }

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < reqLen; i++)
        {
            // Each byte becomes one char in 0..255, so no charset decoding is applied.
            result.append((char) ((int) file[start + pos + i] & 0xFF));
        }
        return result.toString();
    }

    int getU16BE(int pos) throws FoFiBoundsException
    {
        if (pos < 0 || pos + 1 >= len)
        {
            throw new FoFiBoundsException();
        }
        return ((int) file[start + pos] & 0xFF) * 256 +
                ((int) file[start + pos + 1] & 0xFF);
    }

    int getU32BE(int pos) throws FoFiBoundsException
    {
        if (pos < 0 || pos + 3 >= len)
        {
            throw new FoFiBoundsException();
        }
        // The result is a Java int, so a first byte of 0x80 or more gives a negative value.
        return (((((((int) file[start + pos] & 0xFF) * 256 + ((int) file[start + pos + 1] & 0xFF)) * 256
                + ((int) file[start + pos + 2] & 0xFF)) * 256 + ((int) file[start + pos + 3] & 0xFF))));
    }

    int getU8(int pos) throws FoFiBoundsException
    {
        if (pos < 0 || pos >= len)
        {
            throw new FoFiBoundsException();
        }
        return (int) file[start + pos] & 0xFF;
    }

    int getUVarBE(int pos, int size) throws FoFiBoundsException
    {
        if (pos < 0 || pos + size > len)
        {
            throw new FoFiBoundsException();
        }

        int x = 0;
        for (int i = 0; i < size; i++)
        {
            // Builds the value most-significant byte first. For example, size 3 over bytes 01 02
            // 03 gives 0x010203 = 66051. A size above 4 shifts the high bytes out.
            x = (x << 8) + ((int) file[start + pos + i] & 0xFF);
        }
        return x;
    }

    /**
     * The base version always throws InternalError, so any subclass whose glyph paths get loaded
     * must override it.
     */
    public void loadGlyphPath(int gid)
    {
        throw new InternalError("Badly shrinked");
    }
}
