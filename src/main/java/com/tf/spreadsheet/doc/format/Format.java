/*
 * Pairs a format string with its compiled byte form; the public setter stores both, and equality
 * judges only the string, while formatGeneral renders a double through NumberCharExtractor.
 */
package com.tf.spreadsheet.doc.format;

public class Format {
    private String  m_strFormat;
    private byte[]  m_compiledFormat;

    /**
     * Constructor
     */
    public Format() {
    }

    public String toString() {
        return getStrFormat();
    }

    public Format( String strFormat, byte[] compiledFmt )
    {
        setFormat( strFormat, compiledFmt );
    }

    /**
     * The string and bytes are taken as given, with no check that they match each other.
     */
    final public void setFormat( String strFormat, byte[] compiledFmt )
    {
        m_strFormat = strFormat;
        setFormat( compiledFmt );
    }

    public String getStrFormat()
    {
        return( m_strFormat );
    }

    public byte[] getFormat()
    {
        return( m_compiledFormat );
    }
    final private void setFormat( byte[] cf )
    {
        m_compiledFormat = cf;
    }
    /**
     * Compiled bytes are ignored here, and a null format string on either side gives false.
     */
    public boolean equals(Object obj)
    {
        Format tmp = (Format) obj;

        return (    m_strFormat != null
                 && tmp != null
                 && tmp.m_strFormat != null
                 && m_strFormat.equals(tmp.m_strFormat)
               );
    }
    public final static String formatGeneral(double dValue, boolean bScientific)
    {
        return (new NumberCharExtractor(dValue, bScientific)).toJavaFormatString();
    }
}
