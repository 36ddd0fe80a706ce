/*
 * Decodes an OPT property record from raw bytes given through setByteData, so setByteData must
 * come before setChildren or setChildren does nothing. setChildren first reads the fixed 6-byte
 * entries into the opt array. It then hands the offset just past them to setComplexValues, which
 * reads each complex entry's payload in entry order and stores it in complexTable keyed by PID as
 * a nested record, a string, an array or raw bytes. setOPTHeader goes the other way, rebuilding
 * header fields from opt and discarding the raw bytes. The static helpers read little-endian
 * integers for both steps.
 */
package com.tf.drawing.filter.bytebased.record;

import com.tf.base.TFLog;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

/** * MsofbtOPT를 byte-based로 처리하기 위하여 별도로 제작한 클래스. * pure byte를 처리할 수 있는 DocumentSession도 같이 사용한다. */
public class ByteBasedMsofbtOPT extends MsofbtOPT {
    /**
     * Raw record body. It stays null until setByteData and is nulled again by setOPTHeader, after
     * which setChildren leaves opt untouched.
     */
    private byte[] byteBasedData;
    /**   * constructor   *    */
    public ByteBasedMsofbtOPT(MHeader a_header, DocumentSession a_docSession) {
        super(a_header, a_docSession);
    }
    /**   * constructor   */
    public ByteBasedMsofbtOPT(DocumentSession a_docSession) {
        super(a_docSession);
    }
    /**   * byte 데이터로부터 Fopte 배열과 complex 값들을 구성하다.   */
    public void setChildren(){
        if (byteBasedData != null) {
            // Takes only as many entries as whole 6-byte slots fit, so a header instance of 10
            // with 40 data bytes gives 6 entries.
            int recInstance = Math.min(getRecordInstance(), byteBasedData.length / 6);
            opt = new Fopte[recInstance];
            int offset = 0;
            for (int i = 0; i < recInstance; i++) {
                opt[i] = new Fopte();
                // readSInt2 sign-extends, but the masks below read only the low 16 bits. Example:
                // 0x8104 gives fComplex true, fBid false and PID 0x104 = 260.
                int pidFcompex = readSInt2(byteBasedData, offset);
                opt[i].fComplex = (pidFcompex & 0x8000) != 0;
                opt[i].fBid = (pidFcompex & 0x4000) != 0;
                opt[i].PID = pidFcompex & 0x3FFF;
                // For complex entries this unsigned value is the byte length of the payload that
                // follows the fixed entries.
                opt[i].op = readUInt4(byteBasedData, offset + 2);
                offset += 6;
            }
            // Complex payloads start right after the last fixed entry, at 6 times the entry count.
            setComplexValues(offset);
        }
    }
    /**   * Complex한 OP 레코드를 처리한다.   *   * @param a_offset    */
    protected void setComplexValues(int a_offset) {
        // Payloads are packed back to back in entry order, so a_offset moves forward only when a
        // complex entry with a positive size is consumed.
        for (int i = 0 ; i < opt.length; i++) {
            if (opt[i].fComplex) {
                // Values above Integer.MAX_VALUE wrap to negative in this cast and are then
                // skipped by the positive-size test.
                int buffSize = (int) opt[i].op;
                if (buffSize > 0) {
                    switch (opt[i].PID) {
                        case 260:
                        case 390:
                        case 271:
                        case 453:
                            // A payload running past the data ends all further parsing. Entries
                            // already put into complexTable stay.
                            if (!isWithinData(a_offset, buffSize)) {
                                return;
                            }
                            // The payload is parsed as a nested record. If reading throws, the
                            // error is logged, nothing is stored, and the offset still advances by
                            // buffSize.
                            byte[] buff = new byte[buffSize];
                            for (int bufPos = 0; bufPos < buff.length; bufPos++) {
                                buff[bufPos] = byteBasedData[a_offset + bufPos];
                            }
                            RoBinary binary = RoBinary.createByteArrayBinary(buff);
                            InputStream is = binary.createInputStream();
                            RecordReader reader = new RecordReader(is, binary, getDocumentSession());
                            MRecord record = null;
                            try {
                                record = reader.getRecord();
                            } catch (IOException e) {
                                TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
                            }
                            // The stream and binary are released whether or not the read
                            // succeeded.
                            if (is != null) {
                                IoUtil.close(is);
                            }
                            if (binary != null) {
                                binary.dispose();
                            }
                            if (record != null) {
                                complexTable.put(new Integer(opt[i].PID), record);
                            }
                            break;
                        case 261:
                        case 192:
                        case 272:
                        case 391:
                        case 454:
                        case 197:
                        case 897:
                        case 896:
                            if (!isWithinData(a_offset, buffSize)) {
                                return;
                            }
                            // The final two payload bytes are not copied, yet the offset still
                            // advances by the full buffSize. A 10-byte payload decodes 8 bytes
                            // into 4 chars, and a 1-byte payload gives an empty string.
                            buff = new byte[Math.max(buffSize - 2, 0)];
                            for (int bufPos = 0; bufPos < buff.length; bufPos++) {
                                buff[bufPos] = byteBasedData[a_offset + bufPos];
                            }
                            String strVal = null;
                            try {
                                strVal = new String(buff, "UTF-16LE");
                            } catch (UnsupportedEncodingException e) {
                                TFLog.info(TFLog.Category.DRAWING, e.getMessage(), e);
                                // Falls back to the platform default charset.
                                strVal = new String(buff);
                            }
                            complexTable.put(new Integer(opt[i].PID), strVal);
                            break;
                        case 325:
                        case 928:
                        case 463:
                        case 407:
                        case 337:
                        case 899:
                        case 341:
                        case 343:
                        case 338:
                        case 342:
                        case 326:
                            // the offset advances by the array size read from its header
                            buffSize = calculateCountBytesIncludingHeader(byteBasedData, a_offset);
                            if (buffSize > 0 && !isWithinData(a_offset, buffSize)) {
                                return;
                            }
                            if (buffSize > 0) {
                                // Every byte, including the 6-byte array header, is widened as
                                // unsigned (0xFF becomes 255) before MsoArray builds the array for
                                // this PID.
                                int[] arrValues = new int[buffSize];
                                for (int ii = 0; ii < arrValues.length; ii++) {
                                    int element = byteBasedData[a_offset + ii] & 0xFF;
                                    arrValues[ii] = element;
                                }
                                IMsoArray msoArray = MsoArray.createMsoArray(opt[i].PID, arrValues);
                                complexTable.put(new Integer(opt[i].PID), msoArray);
                            }
                            break;
                        default:
                            // Any other PID keeps an exact copy of its payload bytes.
                            if (!isWithinData(a_offset, buffSize)) {
                                return;
                            }
                            byte[] buff1 = new byte[buffSize];
                            for (int bufPos = 0; bufPos < buff1.length; bufPos++) {
                                buff1[bufPos] = byteBasedData[a_offset + bufPos];
                            }
                            complexTable.put(new Integer(opt[i].PID), buff1);
                            break;
                    }
                    // Moves past the bytes this entry consumed.
                    a_offset += buffSize;
                }
            }
        }
    }
    /**
     * default OPT Header 설정을 한다.<br>
     * 해당 OPT 레코드가 가지는 Fopt들이 새로 첨가되었을 경우<br>
     * 레코드 버전과 종류, 전체 레코드 길이를 새로 구한다.<br>
     */
    protected void setOPTHeader(){
        // Version 3 and an instance equal to the entry count. The length is 6 bytes per entry plus
        // the complex data length, so 4 entries with 20 complex bytes give 44. Clearing
        // byteBasedData keeps stale bytes from being parsed again.
        if (opt != null) {
            int arLen = Array.getLength(opt);
            setRecordVerInstance(0x03, arLen);
            // set header
            setRecordLength(arLen * 6 + getComplexValuesByteLength());
            byteBasedData = null;
        }
    }

    /**
     * convert unsigned int4(4bytes) to long.
     */
    public static final long readUInt4(byte[] a_data, int a_offset) {
        // Little-endian, with a_data[a_offset] as the lowest byte. Bytes 01 00 00 80 give
        // 0x80000001 = 2147483649, which stays positive in a long.
        return readUInt4(a_data[a_offset], a_data[a_offset + 1], a_data[a_offset + 2], a_data[a_offset + 3]);
    }

    /**
     * convert unsigned int4(4bytes) to long.
     */
    public static final long readUInt4(byte a_b1, byte a_b2, byte a_b3, byte a_b4) {
        return (((long) (a_b4 & 0xff) << 24) + ((long) (a_b3 & 0xff) << 16) + ((long) (a_b2 & 0xff) << 8) + ((long) (a_b1 & 0xff) << 0));
    }

    /**
     * convert signed int2(2bytes) to int.
     */
    public static final int readSInt2(byte[] a_data, int a_offset) {
        return readSInt2(a_data[a_offset], a_data[a_offset + 1]);
    }

    /**
     * convert signed int2(2bytes) to int.
     */
    public static final short readSInt2(byte a_b1, byte a_b2) {
        // Little-endian. The short cast sign-extends, so bytes FF FF give -1 and bytes 04 81 give
        // 0x8104 as a negative short.
        return (short) (((a_b1 & 0xff) << 0) + ((a_b2 & 0xff) << 8));
    }

    /**
     * calculate the count of bytes for the extended(?) array, including a header.
     */
    public static final int calculateCountBytesIncludingHeader(byte[] a_data, int a_offset) {
        int result = 0;
        // Needs 6 header bytes starting at a_offset, otherwise the result is 0.
        if (a_offset >= 0 && a_data != null && a_data.length >= a_offset + 6) {
            // Reads the element count from bytes 0–1 and the element size from bytes 4–5. A
            // negative size becomes 4 and a negative count becomes 0. Count 3 with size bytes F0
            // FF gives 6 + 3*4 = 18.
            short size = readSInt2(a_data[a_offset +0], a_data[a_offset +1]);
            short rgctDataSize = readSInt2(a_data[a_offset +4], a_data[a_offset +5]);
            rgctDataSize = (rgctDataSize < 0) ? 4 : rgctDataSize;

            int sizeForExtend = Math.max((int) size, 0) * rgctDataSize;
            result = 6  + sizeForExtend;
        }
        return result;
    }

    public void setByteData(byte[] a_byteData) {
        this.byteBasedData = a_byteData;
    }

    /**
     * Checks that the offset lies within the data and that the size fits in what remains.
     * Subtracting instead of adding a_offset + a_size avoids int overflow.
     */
    private boolean isWithinData(int a_offset, int a_size) {
        return a_offset >= 0 && a_size >= 0 && a_offset <= byteBasedData.length
                && a_size <= byteBasedData.length - a_offset;
    }
}
