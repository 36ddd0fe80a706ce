package com.tf.cvcalc.doc.formula;

import com.tf.spreadsheet.doc.format.parser.AbstractByteReadWriter;
import com.tf.cvcalc.base.formula.PtgTokens;
import com.tf.cvcalc.base.util.CcUtil;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;

import java.io.UnsupportedEncodingException;

/**
 * This class is a ByteReadWriter for formula parsing of a CVBook.
 */
public class CVByteReadWriter extends AbstractByteReadWriter implements PtgTokens {

    /**
     * Used by readRef3DSheet and the max row and column getters, so it has to be set before those
     * run.
     */
    private CVBook book;

    public CVByteReadWriter(CVBook book) {
        super();
        setBook(book);
    }

    public CVByteReadWriter(CVBook book, byte[] byteStream) {
        super(byteStream);
        setBook(book);
    }

    public CVByteReadWriter(CVBook book, int length) {
        super(length);
        setBook(book);
    }

    /**
     * Returns the book's maximum column numbers.
     * 
     * @return a short value.
     */
    public short getMaxCol() {
        return book.getMaxCol();
    }

    /**
     * Returns the book's maximum row numbers.
     * 
     * @return an int value.
     */
    public int getMaxRow() {
        return book.getMaxRow();
    }

    /**
     * Keeps bits 0-30 and copies bit 30 into bit 31, giving a signed 31-bit value. Example:
     * 0x80000003 gives 3, and 0x7FFFFFFF gives -1.
     */
    public static final int get30_0BitValues(int data30_0) {
        data30_0 &= 0x7fffffff;
        boolean isNegative = (data30_0 & 0x40000000) == 0x40000000;
        if (isNegative) { // sign restoration
            data30_0 |= 0x80000000;
        }
        return data30_0;
    }

    /** get the relative bit value */
    public static final boolean isRelative(int col) {
        // True when bit 31 is set; writePtgRowCol sets this same bit when its flag is true.
        return (col & 0x80000000) != 0;
    }

    /** read a area reference */
    public final void readArea(CVRange range) {
        // The field order is fixed: both rows first, then both columns.
        int row1 = readInt();
        int row2 = readInt();
        int col1 = readInt();
        int col2 = readInt();

        // The flags must be taken before get30_0BitValues clears bit 31. Each one negates
        // isRelative, so it is true when bit 31 is clear.
        boolean isRelativeRow1 = !isRelative(row1);
        boolean isRelativeRow2 = !isRelative(row2);
        boolean isRelativeCol1 = !isRelative(col1);
        boolean isRelativeCol2 = !isRelative(col2);

        row1 = get30_0BitValues(row1);
        row2 = get30_0BitValues(row2);
        col1 = get30_0BitValues(col1);
        col2 = get30_0BitValues(col2);

        range.set(isRelativeRow1, row1, isRelativeCol1, col1, isRelativeRow2, row2, isRelativeCol2, col2);
    }

    /** read a 3d area reference */
    public final boolean readArea3d(CVRange3D range) {
        // Consumes the sheet reference before the area, matching the order in the stream.
        boolean isExternSheet = readRef3DSheet(range);

        // A failure while reading the area is printed and swallowed. The extern flag is still
        // returned, and the range keeps whatever it held before range.set.
        try {
            readArea(range);
        } catch (Exception e) {
            System.out.println("CVByteReadWriter.readArea3d()");
        }
        return isExternSheet;
    }

    /** read abosolute matrix area reference */
    public final void readAreaN(CVRange range, int colOffset, int rowOffset) {
        int row1 = readInt();
        int row2 = readInt();
        int col1 = readInt();
        int col2 = readInt();

        boolean isRelativeRow1 = isRelative(row1);
        row1 = get30_0BitValues(row1);
        boolean isRelativeRow2 = isRelative(row2);
        row2 = get30_0BitValues(row2);

        boolean isRelativeCol1 = isRelative(col1);
        col1 = get30_0BitValues(col1);
        boolean isRelativeCol2 = isRelative(col2);
        col2 = get30_0BitValues(col2);

        // Offsets apply only when bit 31 was set: colOffset goes to rows and rowOffset to columns,
        // as named. Column sums are narrowed to short, while rows stay int. Example: column 5 with
        // rowOffset 3 gives 8.
        if (isRelativeRow1) {
            row1 += colOffset;
        }
        if (isRelativeCol1) {
            col1 = (short) (col1 + rowOffset);
        }

        if (isRelativeRow2) {
            row2 += colOffset;
        }
        if (isRelativeCol2) {
            col2 = (short) (col2 + rowOffset);
        }

        // The flags are inverted back, so range.set gets true where bit 31 was clear, as in
        // readArea.
        range.set(!isRelativeRow1, row1, !isRelativeCol1, col1, !isRelativeRow2, row2, !isRelativeCol2, col2);
    }

    /** read a variable 8byte data */
    public final double readDouble() {
        long dData;

        /**
         * UP and LOW has high-INT data and the sequence is low -> high
         */
        long low = (((long) byteStream[offset] & 0xff))
            | (((long) byteStream[offset + 1] & 0xff) << 8)
            | (((long) byteStream[offset + 2] & 0xff) << 16)
            | ((byteStream[offset + 3] & 0xffL) << 24);
        low &= 0xffffffffl;
        long up = (((long) byteStream[offset + 4] & 0xff))
            | (((long) byteStream[offset + 5] & 0xff) << 8)
            | (((long) byteStream[offset + 6] & 0xff) << 16)
            | ((byteStream[offset + 7] & 0xffL) << 24);

        // Bytes are little-endian, and the second group of four forms bits 63-32. Example: 00 00
        // 00 00 00 00 F0 3F decodes to 1.0.
        dData = up << 32 | low;
        offset += 8;
        return CcUtil.validateDouble(Double.longBitsToDouble(dData));
    }

    /** read 1 range reference */
    public final void readRef(CVRange range) {
        int row = readInt();
        int col = readInt();

        boolean isRelativeRow = !isRelative(row);
        boolean isRelativeCol = !isRelative(col);

        row = get30_0BitValues(row);
        col = get30_0BitValues(col);
        range.set(isRelativeRow, row, isRelativeCol, col);
    }

    /** read the extern sheets' index into the 3d range. */
    public final boolean readRef3DSheet(CVRange3D ref) {
        // The index is narrowed to short. Its XTI entry gives the SupBook index and the first and
        // last sheet indices.
        short xtiIndex = (short) readShort();
        CVXTI entry = (CVXTI) book.getXTIMgr().get(xtiIndex);
        int sbIndex = entry.getIndexSupBook();

        CVSupBook supBook = (CVSupBook) book.getSupBookMgr().get(sbIndex);
        boolean isExternSBRef = supBook.isExternBookRef();
        ref.setXtiIndex(xtiIndex);
        ref.setFirstSheetIndex(entry.getIndexTabFirst());
        ref.setLastSheetIndex(entry.getIndexTabLast());
        // True only when the SupBook behind this XTI entry reports an external book reference.
        return isExternSBRef;
    }

    /** read a 3d range reference */
    public final boolean readRef3d(CVRange3D range) {
        boolean isExternSBRef = readRef3DSheet(range);
        readRef(range);
        return isExternSBRef;
    }

    /** absolute matrix ref을 얻어오기 위한 함수 */
    public final void readRefN(CVRange range, int colOffset, int rowOffset) {
        int row = readInt();
        int col = readInt();

        boolean isRelativeRow = isRelative(row);
        boolean isRelativeCol = isRelative(col);

        row = get30_0BitValues(row);
        col = get30_0BitValues(col);

        // Same offset rules as readAreaN: rows get colOffset, and columns get rowOffset and are
        // narrowed to short.
        if (isRelativeRow) {
            row += colOffset;
        }
        if (isRelativeCol) {
            col = (short) (col + rowOffset);
        }
        range.set(!isRelativeRow, row, !isRelativeCol, col);
    }

    /**
     * Reads a string of the given length in the given charset.
     * 
     * @return a string data.
     */
    public final String readString(int nLen, String sCharSet) throws UnsupportedEncodingException {
		// offset moves before decoding, so an unsupported charset throws with offset already past
		// the bytes. nLen counts bytes, not characters.
		offset += nLen;
		return new String(byteStream, offset - nLen, nLen, sCharSet);
    }

    public final void setBook(CVBook book) {
        this.book = book;
    }

    public final void write(String formula, String sCharSet) throws ArrayStoreException {
        try {
            byte[] data = formula.getBytes(sCharSet);
            // Room for the encoded bytes plus a short length prefix is reserved before the size
            // check. More than 256 encoded bytes throws with nothing written. Example: "AB" in
            // UTF-8 writes prefix 2 and then two bytes.
            ensureCapacity(data.length + 2);
            if (data.length > 256) {
                throw new ArrayStoreException();
            }
            write((short) data.length);
            write(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to write absolute-cell position.
     * 
     * @param row the row or column value.
     * @param isRowRelative a boolean object. if true, the option flag will be set.
     */
    public final void writePtgRowCol(int row, boolean isRowRelative) {
        // option flag setting.
        if (isRowRelative) {
            // Bit 31 marks a relative value, matching isRelative on read; bits 30 and below carry
            // the value. Example: a relative row 5 is written as 0x80000005.
            row |= 0x80000000;
        } else {
            row &= 0x7fffffff;
        }

        write(row);
    }

}
