package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVUnicodeString;

import java.io.IOException;

/**
 * this class reads biff records including formats like int, double, etc.<br>
 */
public interface IRecordReader {

    /**
     * read 1 byte. <br>
     * it conver byte to int for later calculation.<br>
     * @return converted int number.
     */
    public int readByte();

    /**
     * read 2 byte as an int number.<br>
     * @return int presented object.
     */
    public int readShort(int num);

    /**
     * read 2 byte as an int number.<br>
     * @return int presented object.
     */
    public int readShort();

    /**
     * read 4 byte as an int number.<br>
     * @return int presented object.
     */
    public int readInt();

    /**
     * reads a row cell reference as an int number.<br>
     * @return int presented object.
     */
    public int readRow();

    /**
     * reads a column cell reference as an int number.<br>
     * @return int presented object.
     */
    public int readCol();

    /**
     * read 8 byte as a double number.<br>
     * @return converted double ieee pointing number.
     */
    public double readDouble();

    /**
     * read an Excel string.<br>
     * read length first and read string style byte from inputStream.<br>
     * and make it to string object.<br>
     * @return string presented object.
     * @throws IOException IO error.
     */
    public CVUnicodeString readString(final boolean hasLenByteField, final int lengthOffset) throws IOException;

    /**
     * read an Excel string.<br>
     * read length first and read string style byte from inputStream.<br>
     * and make it to string object.<br>
     * @return string presented object.
     */
    public String readString();

    /**
     * read an Excel string.<br>
     * read length first and read string style byte from inputStream.<br>
     * and make it to string object.<br>
     * @param m_nOffset        read start position.
     * @param encoding        encoding string.<br>
     * @return string presented object.
     */
    public String readString(final int m_nOffset, final String encoding);

    /**
     * read an Excel string
     * read length first and read string style byte from inputStream.
     * and make it to string object.
     *
     * @param m_nOffset read start position.
     * @return converted string object.
     */
    public String readString(final int m_nOffset);

    /**
     * return current position.
     * @return array internal position data.
     */
    public int getPos();

    /**
     * return record for next logic.
     * @return record used in parsing.
     */
    public byte[] getRecord();

    /**
     * return length of the current record.
     * @return record length.
     */
    public int getRecordLength();

    /**
     * skips the given number of bytes.
     */
    public void skip(final int nSize);

    /**
     * read an Excel Unicode string.<br>
     * read length first and read string style byte from inputStream.<br>
     * and make it to string object.<br>
     * @return string presented object.
     */
    public String readUnicode();

    /**
     * read an Excel Unicode string.<br>
     * read length first and read string style byte from inputStream.<br>
     * and make it to string object.<br>
     * @param m_nOffset read start position.
     * @return converted string object.
     */
    public String readUnicode(final int m_nOffset);

    /**
     * read an Excel Encoded Unicode string.<br>
     * read length first and read string style byte from inputStream.<br>
     * and make it to string object.<br>
     *
     * @return string presented object.
     */
    public CVEncodedUnicodeString readEncodedUnicode(final int encodeSize) ;

    /**
     * read an Excel Encoded Unicode string.<br>
     * read length first and read string style byte from inputStream.<br>
     * and make it to string object.<br>
     *
     * @return string presented object.
     */
    public CVEncodedUnicodeString readEncodedUnicode(final int encodeSize, final int curPos);

    /**
     * sets the current position.<br>
     */
    public void setPos(final int nCur);

}
