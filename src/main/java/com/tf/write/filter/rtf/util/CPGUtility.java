/*
 * Maps RTF code page and font charset numbers to Java charset names, and decodes bytes with them.
 * Decoding falls back to windows-1252, and then to the platform charset, when a charset name is
 * not supported.
 */
package com.tf.write.filter.rtf.util;

import java.io.UnsupportedEncodingException;

/**
 * Code page helpers of the RTF reader: Java charset names for \ansicpgN and \fcharsetN, and the
 * conversion of \'hh bytes.
 */
public final class CPGUtility
{
    /**
     * Used for unknown code pages and when a charset name can't be decoded.
     */
    public static final String DEFAULT_CHARSET = "windows-1252";

    private CPGUtility()
    {
    }

    /**
     * Returns the charset of a Windows code page such as 1252 or 932.
     * 
     * @param codePage the code page number
     * @return the Java charset name
     */
    public static String charsetOfCodePage(int codePage)
    {
        switch (codePage)
        {
            case 437: return "IBM437";
            case 850: return "IBM850";
            case 932: return "MS932";
            case 936: return "GBK";
            case 949: return "MS949";
            case 950: return "Big5";
            case 10000: return "x-MacRoman";
            case 65001: return "UTF-8";
            default:
                // Other Windows code pages map by their number: 1251 gives windows-1251. Anything
                // outside 874 to 1258, such as 0, gives windows-1252.
                if (codePage >= 874 && codePage <= 1258)
                {
                    return "windows-" + codePage;
                }
                return DEFAULT_CHARSET;
        }
    }

    /**
     * Returns the charset of a font's \fcharset value, or null when the font uses the
     * document code page (ANSI, default, symbol).
     * 
     * @param fcharset the font charset
     * @return the Java charset name or null
     */
    public static String charsetOfFontCharset(int fcharset)
    {
        // Values not listed, among them 0, 1 and 2, give null.
        switch (fcharset)
        {
            case 77: return "x-MacRoman";
            case 128: return "MS932";
            case 129: return "MS949";
            case 134: return "GBK";
            case 136: return "Big5";
            case 161: return "windows-1253";
            case 162: return "windows-1254";
            case 163: return "windows-1258";
            case 177: return "windows-1255";
            case 178: return "windows-1256";
            case 186: return "windows-1257";
            case 204: return "windows-1251";
            case 222: return "x-windows-874";
            case 238: return "windows-1250";
            default: return null;
        }
    }

    /**
     * Converts bytes of the given charset to text; an unknown charset falls back to windows-1252.
     * 
     * @param bytes the bytes
     * @param charset the charset name
     * @return the text
     */
    public static String bytesToUnicode(byte[] bytes, String charset)
    {
        try
        {
            // An unsupported name throws UnsupportedEncodingException. Bytes the charset can't map
            // become its replacement character rather than causing a failure.
            return new String(bytes, charset);
        }
        catch (UnsupportedEncodingException e)
        {
            try
            {
                return new String(bytes, DEFAULT_CHARSET);
            }
            catch (UnsupportedEncodingException e1)
            {
                // The last resort is the platform's default charset.
                return new String(bytes);
            }
        }
    }
}
