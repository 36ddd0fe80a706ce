package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.cvcalc.base.text.Strun;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

abstract public class StringReader
    extends Reader {

    private StringBuffer m_strText;
    private Strun[] m_ayRuns;


    /**
     * One length byte, then that many bytes decoded with the platform default charset.
     */
    public String readString() {
        return readString(readByte());
    }

    public String readString(int size) {
        // The offset is advanced first, so the text starts at m_nOffset - size.
        m_nOffset += size;
        return new String(m_bBuf, m_nOffset - size, size);
    }

    public String readString(int size, String enc) {
        m_nOffset += size;

        try {
            return new String(m_bBuf, m_nOffset - size, size, enc);
        } catch (UnsupportedEncodingException ex) {
        	TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        	return new String(m_bBuf, m_nOffset - size, size);
        }
    }

    /**
     * Reads an encoded unicode string from a buffer according to an unicode string size.
     *
     * @param count the size of an encoding string such as ABC.
     * @return an encoded unicode string.
     */
    public CVEncodedUnicodeString readEncodedUnicode(int count) {
        int encChar = -1;    // the leading encoding character, if any
        int encCtrlChar = -1;// the following encoding control character, if any
        
        // The prefix is peeked at the current offset and consumed only if it matches.
        if (CVEncodedUnicodeString.isEncodingChar(readByte(m_nOffset))) {
            encChar = readByte();
            
            // an encoding char of 0x03 is not counted in the string size
            if(encChar != 0x03) {
            	count --;
            }
            // A control character is looked for only right after an encoding character. With count
            // 5, an encoding character other than 0x03 and a control character, 3 bytes of text
            // remain.
            if (CVEncodedUnicodeString.isEncodingControlChar(readByte(m_nOffset))) {
                encCtrlChar = readByte();
                count --;
            }
        }

        // This stops a count smaller than the prefix from reaching readString as a negative size.
        if(count < 0) {
        	count = 0;
        }

        String str = readString(count);

        return new CVEncodedUnicodeString(str, null, encChar, encCtrlChar);
    }

    /**
     * Reads an Unicode String from a buffer according to an unicode string size.
     *
     * @return an unicode string.
     */
    public final String readUnicode() {
        return readUnicode(readByte());
    }

    /**
     * Reads an Unicode String from a buffer according to an unicode string size.
     *
     * @param count the size of an unicode string.
     * @return an unicode string.
     */
    public final String readUnicode(int count) {
        // The option byte is read signed, and the flag tests mask it with 0xFF.
        final int OPT = m_bBuf[m_nOffset++];
        
        return readUnicode(count, OPT);
    }

    /**
     * Reads an Unicode String from a buffer according to an unicode string size and option byte.
     * 
     * @param count the actual size of a String.
     * @param OPT an option of the String.
     * @return an String read.
     */
    public final String readUnicode(int count, int OPT) {
        CVUnicodeString str = null;

        // This returns null when read throws or yields null, so callers must handle null.
        try {
            str = read(count, OPT);
            
            if(str != null){
            	return str.getText();
            }
        } catch (IOException ex) {}

        return null;
    }
    
    /**
     * Reads an encoded unicode string from a buffer according to an unicode string size.
     *
     * @param count the size of an encoding string such as ABC.
     * @param OPT an option of the String.
     * @return an encoded unicode string.
     */
    public CVEncodedUnicodeString readEncodedUnicode(int count, int OPT) {
        int encChar = -1;     // the leading encoding character, if any
        int encCtrlChar = -1; // the following encoding control character, if any
        
        // In two-byte mode each prefix character is two bytes. Unlike the single-argument
        // overload, the control character is tested even without an encoding character, and count
        // is not clamped.
        if (isHighByte(OPT)) {
            if (CVEncodedUnicodeString.isEncodingChar(readShort(m_nOffset))) {
                encChar = readShort();
                count--;
            }
            if (CVEncodedUnicodeString.isEncodingControlChar(readShort(m_nOffset))) {
                encCtrlChar = readShort();
                count--;
            }
        } else {
            if (CVEncodedUnicodeString.isEncodingChar(readByte(m_nOffset))) {
                encChar = readByte();
                count--;
            }
            if (CVEncodedUnicodeString.isEncodingControlChar(readByte(m_nOffset))) {
                encCtrlChar = readByte();
                count--;
            }
        }
        
        String str = readUnicode(count, OPT);
        
        return new CVEncodedUnicodeString(str, null, encChar, encCtrlChar);
    }

    /**
     * Bit 0 means two bytes per character, bit 2 means extended data follows, and bit 3 means
     * formatting runs follow.
     */
    public boolean isHighByte(int OPT) {
        return (((OPT & 0xFF) & 0x01) == 1);
    }

    public boolean isExtStr(int OPT) {
        return (((OPT & 0xFF) & 0x04) >> 2 == 1);
    }

    public boolean isRichStr(int OPT) {
        return (((OPT & 0xFF) & 0x08) >> 3 == 1);
    }
    
    /**
     * Reads a CVUnicodeString
     * 
     * @param highByte whether the characters are stored as two bytes
     * @param count the char count
     * @return the CVUnicodeString read.
     * @throws IOException
     */
    public CVUnicodeString readString(boolean highByte, int count) throws IOException {
        m_strText = new StringBuffer();
        m_ayRuns = null;
        
        readRgb(highByte, count);
        
        return new CVUnicodeString(m_strText.toString(), m_ayRuns);
    }

    /**
     * This method is aimed to have side effect.
     * It reads a string according to count, and a string option such as HIGHBIT(bit0), EXTSTRING(bit2)
     * and RICHSTRING(bit3).
     *
     * @param count the count of string.
     * @param OPT the option of the string.
     * @return the CVUnicodeString.
     */
    public CVUnicodeString read(int count, int OPT) throws IOException {
        m_strText = new StringBuffer();
        m_ayRuns = null;
        
        boolean highByte = isHighByte(OPT);
        boolean extStr = isExtStr(OPT);
        boolean richStr = isRichStr(OPT);
        
        try {
            // Parts must be read in stream order: run count, extended size, characters, runs, then
            // extended data. The next record is loaded between parts once the current one is used
            // up.
            if (extStr) {
                int nCRun;
                
                if (richStr) {
                    // read a rich string which has an ext string.
                    nCRun = readShort();
                    
                    int cbExtRst = readInt();
                    
                    readRgb(highByte, count);

                    if (isNotEOF()) {
                        readRecord();
                    }
                    
                    readStruns(count, nCRun);
                    
                    if (isNotEOF()) {
                        readRecord();
                    }
                    
                    readExtRst(cbExtRst);
                } else {
                    // read a string which has an ext string.
                    int cbExtRst = readInt();
                    
                    readRgb(highByte, count);

                    if (isNotEOF()) {
                        readRecord();
                    }
                    
                    readExtRst(cbExtRst);
                }
            } else if (richStr) {
                // read a rich string
                int nCRun = readShort();
                
                readRgb(highByte, count);

                if (isNotEOF()) {
                    readRecord();
                }

                readStruns(count, nCRun);
            } else {
                // read a string.
                readRgb(highByte, count);
            }
            
            return new CVUnicodeString(m_strText.toString(), m_ayRuns);
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return null;
    }

    private void readRgb(boolean highByte, int count) throws IOException {
        final int RGCHLENGTH = availableLength(highByte, count);
        
        _readRgb(highByte, RGCHLENGTH);

        // A split string resumes in the next record after a fresh option byte, so the two halves
        // may differ in character width. Recursion handles further splits.
        if (RGCHLENGTH < count) {
            readRecord();
            
            int offset = readByte(); // option flags of the continued part.
            readRgb(offset != 0, count - RGCHLENGTH); // high byte?
        }
    }

    private void _readRgb(boolean highByte, int count) {
        if (highByte) {
            // lim counts bytes, so the loop still appends count characters.
            for (int i = 0, lim = count * 2; i < lim; i += 2) {
                m_strText.append((char) readShort());
            }
        } else {
            for (int i = 0; i < count; ++i) {
                m_strText.append((char) readByte());
            }
        }
    }

    /**
     * Each run is 4 bytes: a character index, then a font index.
     */
    private void readStruns(int count, int nCrun) throws IOException {
        m_ayRuns = new Strun[nCrun];
        int index, ifnt;
        for (int i = 0; i < nCrun; ++i) {
            if (isNotEOF()) {
                readRecord();
            }
            
            index = readShort();
            ifnt = readShort();

            // A run pointing past the string is dropped. The array shrinks by one and i steps back
            // so the next run fills the slot. If none remain, the runs become null.
            if (index > count) {
                if (--nCrun == 0) {
                    m_ayRuns = null;
                } else {
                    final Strun[] runs = new Strun[nCrun];
                    System.arraycopy(m_ayRuns, 0, runs, 0, nCrun);
                    m_ayRuns = runs;
                }
                --i;
            } else {
               // BIFF font tables have no index 4, so higher indices shift down by one.
               if (ifnt > 4) {
                   ifnt--;
               }
               m_ayRuns[i] = new Strun((short) index, (short) ifnt);
            }
        }
    }

    /**
     * Extended data is skipped across at most one record boundary, with no option byte at the
     * split.
     */
    private void readExtRst(int cb) throws IOException {
        int BIFF8_RECORD_LENGTH = availableLength(false, cb); 
        
        skip(BIFF8_RECORD_LENGTH);

        if (BIFF8_RECORD_LENGTH < cb) {
            readRecord();
            skip(cb - BIFF8_RECORD_LENGTH);
        }
    }

    /**
     * This returns how many characters fit before the record end. With m_nRecordLength 100,
     * m_nOffset 94 and 10 two-byte characters, len is 114 against an end of 104. That gives an
     * extra of 10, so 5 characters fit now.
     */
    private int availableLength(boolean highByte, int dataSize) {
        final int MAX_BIFF8_RECORD_LENGTH = m_nRecordLength + 4;
        final int len = m_nOffset + (highByte ? (dataSize * 2) : dataSize);
        final int extra = len - MAX_BIFF8_RECORD_LENGTH;
        
        return (extra > 0) ? dataSize - (highByte ? extra / 2 : extra) : dataSize;
    }

    /**
     * Continued reads resume from m_bBuf, m_nOffset and m_nRecordLength, so an implementation must
     * load the next record into those fields.
     */
    abstract protected void readRecord() throws IOException;
}
