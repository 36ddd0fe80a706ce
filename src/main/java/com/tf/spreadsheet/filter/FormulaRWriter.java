/*
 * Copies a formula's bytes from the inherited read buffer into a growable output buffer, writing
 * numbers little-endian at the cursor m_nIndex. Callers read with the inherited methods and echo
 * or rewrite bytes through the write overloads and writeRecord. Length fields whose value is not
 * known when they are written are registered with addRecordReadObserver. They are filled by
 * observe, which must be called as the read offset advances, with the count of bytes written since
 * a start position.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FormulaRWriter extends StringReader {
    protected byte[] m_toFormula;

    protected static final String ARRAY_FORMULA_CONTENT = "array";
    protected static final String REGION_FORMULA_CONTENT = "region";

    /**
     * Write cursor into m_toFormula: the next byte goes here, and its value is the output length
     * so far.
     */
    protected int m_nIndex;
    protected int m_nEOF;
    protected int m_nEndOffset;
    protected byte m_header;

    protected List<RecordReadObserver> observers = new ArrayList<RecordReadObserver>();

    private int m_nArrayLength = 256;

    public FormulaRWriter() {
        m_toFormula = new byte[m_nArrayLength];
    }

    /**
     * Copies the current contents aside, enlarges the buffer by 256 bytes and copies them back, so
     * 256 bytes become 512, then 768.
     */
    private void resizeArray() {
        byte[] copy = new byte[m_nArrayLength];
        System.arraycopy(m_toFormula, 0, copy, 0, m_toFormula.length);
        m_nArrayLength += 256;

        m_toFormula = new byte[m_nArrayLength];
        System.arraycopy(copy, 0, m_toFormula, 0, copy.length);
    }

    private void checkBuf(int plus) {
        // Uses >= so the buffer grows even when the write would exactly fill it; it grows in
        // steps of 256 until the write fits.
        while( m_nIndex + plus >= m_toFormula.length ) {
            resizeArray();
        }
    }

    protected void readHeader() {
        m_header = (byte)readByte();
        write(m_header);
    }

    protected void write(byte b) {
        checkBuf(1);
        m_toFormula[m_nIndex++] = b;
    }

    protected void write(short nData) {
        checkBuf(2);
        m_toFormula[m_nIndex++] = (byte)(nData);
        m_toFormula[m_nIndex++] = (byte)(nData >> 8);
    }

    /**
     * Patches two little-endian bytes at an absolute position without moving m_nIndex; 0x1234 is
     * stored as 0x34 then 0x12.
     */
    protected void write(int index, short nData) {
        checkBuf(2);
        m_toFormula[index++] = (byte)(nData);
        m_toFormula[index++] = (byte)(nData >> 8);
    }

    /**
     * Only the low 16 bits of nData are stored.
     */
    protected void write(int index, int nData) {
        checkBuf(2);
        m_toFormula[index++] = (byte)(nData);
        m_toFormula[index++] = (byte)(nData >> 8);
    }
    
    protected void write(int nData) {
        checkBuf(4);
        m_toFormula[m_nIndex++] = (byte)(nData);
        m_toFormula[m_nIndex++] = (byte)(nData >> 8);
        m_toFormula[m_nIndex++] = (byte)(nData >> 16);
        m_toFormula[m_nIndex++] = (byte)(nData >> 24);
    }    
    
    /**
     * Writes the IEEE 754 bits of dData little-endian into arrBuf at index, which may be any
     * array; m_nIndex is not moved.
     */
    protected void write(byte[] arrBuf, int index, double dData) {
        checkBuf(8);
        long ld;
        ld = Double.doubleToLongBits(dData);
        arrBuf[index++] = (byte)ld;
        arrBuf[index++] = (byte)(ld >>> 8);
        arrBuf[index++] = (byte)(ld >>> 16);
        arrBuf[index++] = (byte)(ld >>> 24);
        arrBuf[index++] = (byte)(ld >>> 32);
        arrBuf[index++] = (byte)(ld >>> 40);
        arrBuf[index++] = (byte)(ld >>> 48);
        arrBuf[index++] = (byte)(ld >>> 56);
    }

    /**
     * Writes a one-byte count of encoded bytes, then the bytes in the default charset; the count
     * keeps only its low 8 bits, so 300 bytes get the prefix 44.
     */
    protected void write(String str) {
        checkBuf(1);
        byte[] bytes = str.getBytes();
        write((byte)bytes.length);
        write(bytes);
    }

    /**
     * No length prefix is written, and an unknown encoding falls back to the default charset.
     */
    protected void write(String str, String encoding) {
        byte[] bytes;
        try {
            bytes = str.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
        }
        write(bytes);
    }

    /**
     * Writes the character count (one byte when length_offset is 1, otherwise two), then the
     * option byte, then the text; "é" becomes length 1, option 1 and two UTF-16LE bytes.
     */
    protected void writeUnicode(String str, int length_offset) {
        byte option = 0;

        // non-ASCII text is written as UTF-16LE with option bit 0 set
        boolean compress =  isAsciiText(str);
        if (compress) {
            option |= 0x1;
        }

        int length = str.length();

        if (length_offset == 1) {
            write((byte)length);
        } else {
            write((short)length);
        }

        write(option);

        if (compress) {
            write(str, "UTF-16LE");
        } else {
            write(str.getBytes());
        }
    }

    protected void writeUnicode(String strData) {
        writeUnicode(strData, 1);
    }

    /*
     * Returns true if the text contains a character above 0x7F.
     */
    private boolean isAsciiText(final String strBuf) {
        boolean isAscii = false;

        for (int nLength = 0; nLength < strBuf.length(); nLength ++) {
            final char twochar = strBuf.charAt(nLength);
            if (twochar > 127) {
                isAscii = true;
                break;
            }
        }

        return isAscii;
    }

    protected void write(byte[] arrBuf) {
        write(arrBuf, arrBuf.length);
    }

    protected void write(byte[] arrBuf, int size) {
        checkBuf(size);
        System.arraycopy(arrBuf, 0, m_toFormula, m_nIndex, size);
        m_nIndex += size;
    }

    /**
     * Copies recordSize bytes straight from the input and advances the read offset and the write
     * cursor by the same amount, keeping them in step.
     */
    protected void writeRecord(int recordSize) {
        checkBuf(recordSize);

        try {
            // A record that runs past the read buffer fails the formula, as a read past it does.
            System.arraycopy(m_bBuf, m_nOffset, m_toFormula, m_nIndex, recordSize);
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, "FormulaRWriter.writeRecord()");
            throw e;
        }

        m_nOffset += recordSize;
        m_nIndex += recordSize;
    }

    protected boolean i2b(int nData) {
        return (nData == 1);
    }

    @Override
    public boolean isNotEOF() {
        return 0 <= m_nOffset && m_nOffset < m_nEOF;
    }

    @Override
    protected void readRecord() throws IOException {}

    /**
     * Registers a pending length patch: once the read offset reaches recordEnd, the two bytes at
     * writePos receive m_nIndex minus writeStart, or one less when skipLenByte is set.
     */
    protected void addRecordReadObserver(int recordEnd, int writeStart,
            int writePos, boolean skipLenByte){
        observers.add(new RecordReadObserver(recordEnd, writeStart, writePos, skipLenByte));
    }

    protected void addRecordReadObserver(int recordEnd, int writeStart,
            int writePos) {
        addRecordReadObserver(recordEnd, writeStart, writePos, false);
    }

    /**
     * Runs each pending observer against the current read offset and drops those that fired; i is
     * decremented after a removal so that the element shifted into slot i is not skipped.
     */
    protected void observe(){
        for(int i=0;i<observers.size();i++){
            RecordReadObserver observer = observers.get(i);
            if(observer.observe(m_nOffset)){
                observers.remove(i);
                i--;
            }
        }
    }

    protected class RecordReadObserver{

        private int readEnd;
        private int writeStart;
        private int writePos;
        private boolean isSkip;

        protected RecordReadObserver(int readEnd, int writeStart, int writePos, boolean isSkip){
            this.readEnd = readEnd;
            this.writeStart = writeStart;
            this.writePos = writePos;
            this.isSkip = isSkip;
        }

        protected boolean observe(int readPosition){

            boolean isEnd = false;
            if(readPosition>=readEnd){
                // Measured when the patch fires, so it counts everything written since writeStart;
                // with writeStart 10 and m_nIndex 25 it is 15, or 14 when the length byte is
                // skipped.
                int length = m_nIndex - writeStart;
                if(isSkip){
                    length--;
                }

                write(writePos,(short)length);
                isEnd = true;
            }

            return isEnd;
        }
    }
}
