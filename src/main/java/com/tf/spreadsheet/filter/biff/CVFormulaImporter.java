/*
 * Converts a BIFF formula token stream, BIFF7 or BIFF8, into this program's own formula byte
 * layout one token at a time. getParsedExpr sets the inherited read and write cursors,
 * getParsedExrp calls parse until the token end, and parse dispatches on each header to a writer
 * that reads the token's payload and writes its converted form. References come out as separate
 * row and column ints whose bit 31 marks relativity, and BIFF7 3D references and external names
 * are remapped to XTI indexes of the book. Array and region tokens queue trailing data, which is
 * converted after the token loop. The setters must be called before parsing, since BIFF7 remapping
 * reads the lists they fill.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.formula.PtgManager;
import com.tf.spreadsheet.filter.FormulaRWriter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * ptg 한개를 읽고 바로 변환된 형식으로 쓰는 방식으로 수식을 처리하는 클래스.
 */
public class CVFormulaImporter extends FormulaRWriter {
    /** 이름 정의 등의 수식을 파싱하는 중인지 여부. */
    private boolean m_isNameFormula;
    /**
     * Zero-based position of the VBA supbook; a BIFF7 PtgNameX whose supbook index minus one
     * equals it is treated as a VBA function.
     */
    private int vbaSheetIndex = -1;
    /**
     * Maps a zero-based BIFF7 add-in name index, in the order of addAddinIndex calls, to the name
     * index written out.
     */
    private ArrayList addinIndex = new ArrayList();
    /**
     * Same mapping as addinIndex, for VBA function names.
     */
    private ArrayList vbaIndex = new ArrayList();
    /**
     * Entries are XTI indexes of the book, reached by one-based BIFF7 external sheet numbers minus
     * one in convertExSheetIndex.
     */
    private ArrayList m_exSheetIndexList = new ArrayList(); 
    /** ptg 뒤에 붙는 추가 데이터의 종류("region" 또는 "array") */
    private List<String> contents;
    /**
     * Supplies the supbook and XTI managers used to remap BIFF7 sheet and name references.
     */
    protected CVBook m_book;
    /**
     * Set only by the worksheet constructor and stays null for global formulas.
     */
    private CVSheet m_sheet;
    private boolean m_isBiff7;

    /**
     * Workbook global 영역에 있는 수식을 파싱할 목적의 생성자.
     */
    public CVFormulaImporter(CVBook book, boolean isBiff7) {
        m_book = book;
        this.m_isBiff7 = isBiff7;
        contents = new ArrayList(3);
    }

    /** Worksheet 영역에 있는 셀 수식을 파싱할 목적의 생성자. */
    public CVFormulaImporter(CVSheet sheet, boolean isBiff7) {
        m_isBiff7 = isBiff7;
        m_sheet = sheet;
        // The book is taken from the sheet, so remapping works the same as with the global
        // constructor.
        m_book = m_sheet.getBook();
        contents = new ArrayList(3);
    }

    public void setVbaSheetIndex(int vbaSheetIndex) {
        this.vbaSheetIndex = vbaSheetIndex;
    }

    public void addAddinIndex(int index) {
        addinIndex.add(new Integer(index));
    }

    public void addVbaIndex(int index) {
        vbaIndex.add(new Integer(index));
    }

    public void setExSheetIndexList(ArrayList indexList) {
        m_exSheetIndexList = indexList;
    }

    protected boolean isBiff7() {
        return m_isBiff7;
    }

    @Override
    public int readRow() {
        // A negative row is only logged and is still returned for the caller to mask.
        int row = readShort();
        if (row < 0) {
            TFLog.trace(TFLog.Category.CALC, "CVFormulaParser::Row is NEGATIVE "); //$NON-NLS-1$
        }
        return row;
    }

    @Override
    public int readCol() {
        // BIFF7 stores the column as one byte, with its relative flags in the row word; BIFF8 uses
        // a 16-bit column word that carries the flags.
        return isBiff7() ? readByte() : readShort();
    }

    protected final void writeRow(int row, int withNOperator) {
        // Each row becomes one int with bit 31 set when the flag is non-zero, e.g. row 5 relative
        // gives 0x80000005.
        write(i2b(withNOperator) ? 0x80000000 | row : row);
    }

    /**
     * Write row for area
     */
    protected final void writeRow(int u16Row1, int isRelRow1, int u16Row2, int isRelRow2) {
        // Both rows are written before any column, so area output runs row1, row2, col1, col2.
        writeRow(u16Row1, isRelRow1);
        writeRow(u16Row2, isRelRow2);
    }

    protected final void writeCol(int col, int withNOperator) {
        // Columns use the same bit-31 relative marker as rows.
        write(i2b(withNOperator) ? 0x80000000 | col : col);
    }

    protected final void writeCol(int col1, int withNOperator1, int col2, int withNOperator2) {
        writeCol(col1, withNOperator1);
        writeCol(col2, withNOperator2);
    }

    /**
     * PtgRef
     */
    private final void writePtgRef() {
        int row = readRow();
        int col = readCol();
        int u16Row, isRelCol, isRelRow;
        if (isBiff7()) {
            // BIFF7 row word: low 14 bits are the row, bit 14 is column-relative and bit 15 is
            // row-relative, while the column byte is used as read.
            u16Row = row & 0x3fff;
            isRelCol = (row & 0x4000) >> 14;
            isRelRow = (row & 0x8000) >> 15;
        } else {
            u16Row = row;
            // BIFF8 column word: bit 14 is column-relative, bit 15 is row-relative and the low 14
            // bits are the column, e.g. 0xC003 gives column 3 with both flags set.
            isRelCol = (col & 0x4000) >> 14;
            isRelRow = (col & 0x8000) >> 15;
            col = col & 0x3fff;
        }

        writeRow(u16Row, isRelRow);
        writeCol(col, isRelCol);
    }

    /**
     * PtgRef3d
     */
    protected void writePtgRef3d() throws Exception {
        int col, row, isRelCol, isRelRow, sheetIndex;

        if (isBiff7()) {
            // BIFF7 layout: a supbook index, 8 skipped bytes, the first and last sheet indexes,
            // then the row word and column byte; the three indexes are folded into one XTI index.
            int supbookIndex = readShort();
            skip(8);
            int sheetIndex1 = readShort();
            int sheetIndex2 = readShort();
            row = readRow();
            col = readCol();
            sheetIndex = convertExSheetIndex(supbookIndex, sheetIndex1, sheetIndex2);
            isRelCol = (row & 0x4000) >> 14;
            isRelRow = (row & 0x8000) >> 15;
            row = row & 0x3fff;
        } else {
            // BIFF8 already holds an XTI index, so it is copied without remapping.
            sheetIndex = readShort();
            row = readRow();
            col = readCol();
            isRelCol = (col & 0x4000) >> 14;
            isRelRow = (col & 0x8000) >> 15;
            col = col & 0xff;
        }

        // Output is a 16-bit sheet (XTI) index, then a row int and a column int with bit-31
        // relative markers.
        write((short) sheetIndex);
        writeRow(row, isRelRow);
        writeCol(col, isRelCol);
    }

    protected int convertExSheetIndex(int externalBookIndex, int internalBookIndex, int exSheetIndex) {
        CVXTI xti;

        // A first argument whose high byte is all ones, such as 0xFFFE, means this workbook, so
        // the XTI is built on the internal supbook with the other two arguments as given.
        if ((externalBookIndex & 0xFF00) == 0xFF00) {
            int internalSupBookIndex = m_book.getSupBookMgr().getInternalSupbookIndex();
            xti = new CVXTI(internalSupBookIndex, internalBookIndex, exSheetIndex);
        } else {
            // Otherwise the first and third arguments are one-based positions in
            // m_exSheetIndexList (1 reads entry 0); the tabs come from the two XTIs found there,
            // and the supbook comes from the second. A position outside the list throws, and
            // getParsedExrp turns that into a null result.
            int firstIndex = ((Integer) m_exSheetIndexList.get(externalBookIndex - 1)).intValue();
            int firstSupbookIndex = ((CVXTI) m_book.getXTIMgr().get(firstIndex)).getIndexTabFirst();
            int secondIndex = ((Integer) m_exSheetIndexList.get(exSheetIndex - 1)).intValue();
            CVXTI secondXti = (CVXTI) m_book.getXTIMgr().get(secondIndex);
            int secondSupbookIndex = secondXti.getIndexTabFirst();
            xti = new CVXTI(secondXti.getIndexSupBook(), firstSupbookIndex, secondSupbookIndex);
        }
        return m_book.getXTIMgr().getIndexOf(xti);
    }

    /**
     * PtgArea
     */
    private final void writePtgArea() {
        // Both rows are read before both columns.
        int row1 = readRow();
        int row2 = readRow();
        int col1 = readCol();
        int col2 = readCol();
        int u16Row1, col3, col4, isRelCol1, isRelCol2, isRelRow1, isRelRow2;
        if (isBiff7()) {
            u16Row1 = row1 & 0x3fff;
            // In both branches col4 and isRelCol2 end up holding the first and second column
            // numbers, and isRelCol1 and col3 hold their column-relative flags, in the argument
            // order writeCol expects.
            col3 = (row2 & 0x4000) >> 14;
            col4 = col1;
            isRelCol1 = (row1 & 0x4000) >> 14;
            isRelRow1 = (row1 & 0x8000) >> 15;
            isRelCol2 = col2;
            isRelRow2 = (row2 & 0x8000) >> 15;
            row2 = row2 & 0x3fff;
        } else {
            u16Row1 = row1;
            col3 = (col2 & 0x4000) >> 14;
            col4 = col1 & 0x3fff;
            isRelCol1 = (col1 & 0x4000) >> 14;
            isRelRow1 = (col1 & 0x8000) >> 15;
            isRelCol2 = col2 & 0x3fff;
            isRelRow2 = (col2 & 0x8000) >> 15;
        }

        writeRow(u16Row1, isRelRow1, row2, isRelRow2);
        writeCol(col4, isRelCol1, isRelCol2, col3);
    }

    /**
     * PtgArea3d
     */
    protected void writePtgArea3d() throws Exception {
        int row1, row2, col1, col2, isRelCol1, isRelCol2, isRelRow1, isRelRow2, sheetIndex;
        if (isBiff7()) {
            // Same BIFF7 layout as writePtgRef3d, with two row words and two column bytes; the
            // relative flags come from the row words.
            int supbookIndex = readShort();
            skip(8);
            int sheetIndex1 = readShort();
            int sheetIndex2 = readShort();
            int u16Row1 = readRow();
            int u16Row2 = readRow();
            col1 = readCol();
            col2 = readCol();
            sheetIndex = convertExSheetIndex(supbookIndex, sheetIndex1, sheetIndex2);
            isRelRow2 = (u16Row2 & 0x8000) >> 15;
            isRelCol1 = (u16Row1 & 0x4000) >> 14;
            row1 = u16Row1 & 0x3fff;
            isRelRow1 = (u16Row1 & 0x8000) >> 15;
            row2 = u16Row2 & 0x3fff;
            isRelCol2 = (u16Row2 & 0x4000) >> 14;
        } else {
            // In BIFF8 the relative flags come from the column words instead.
            sheetIndex = readShort();
            row1 = readRow();
            row2 = readRow();
            int u16Col1 = readCol();
            int u16Col2 = readCol();
            isRelRow2 = (u16Col2 & 0x8000) >> 15;
            isRelCol1 = (u16Col1 & 0x4000) >> 14;
            col1 = u16Col1 & 0xff;
            isRelRow1 = (u16Col1 & 0x8000) >> 15;
            col2 = u16Col2 & 0xff;
            isRelCol2 = (u16Col2 & 0x4000) >> 14;
        }

        write((short) sheetIndex);
        writeRow(row1, isRelRow1, row2, isRelRow2);
        writeCol(col1, isRelCol1, col2, isRelCol2);
    }

    /**
     * PtgStr
     * 
     * @param n16ByteLength
     *            BIFF8에서 문자열 길이 뒤에 건너뛸 바이트 수
     */
    protected void writePtgStr(int n16ByteLength) {
        // BIFF7 strings are single-byte with a one-byte length. Both versions are written as a
        // 16-bit byte count followed by UTF-16LE bytes, e.g. "AB" writes 4 and then four bytes.
        if (isBiff7()) {
            int strLen = readByte();
            String str = readString(strLen);
            try {
                byte[] converted = str.getBytes("UTF-16LE"); //$NON-NLS-1$
                write((short) converted.length);
                write(converted);
            } catch (UnsupportedEncodingException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }

            // For an empty BIFF7 string, the read and write positions both step back one byte.
            if (strLen == 0) {
                m_nOffset--;
                m_nIndex--;
            }
        } else {
            int strLen = readByte();
            // The number of bytes skipped after the length is chosen by the caller: 0 for PtgStr
            // and 1 from array constants.
            skip(n16ByteLength);
            String str = readUnicode(strLen);
            try {
                byte[] converted = str.getBytes("UTF-16LE"); //$NON-NLS-1$
                write((short) converted.length);
                write(converted);
            } catch (UnsupportedEncodingException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * PtgExp
     */
    private void writeExp() {
        // Two 16-bit values are read and each is widened to an int on output.
        int row = readShort();
        int col = readShort();
        write(row);
        write(col);
    }

    /**
     * PtgTbl
     */
    private void writeTbl() {
        writeExp();
    }

    /**
     * PtgAttr
     * 
     * @throws Exception
     */
    private void writePtgAttr() throws Exception {
        // The type byte is copied unchanged. Types 0x02, 0x04 and 0x08 carry jump offsets into the
        // source stream, which are not copied because converted tokens are larger than their
        // source.
        int dwData = readByte();
        write((byte) dwData);

        if (dwData == 0x02) {
            // A zero placeholder takes the offset's place. The observer gets the source offset the
            // jump reaches, measured from the end of this field, the output index after the
            // placeholder, and the placeholder's own index.
            int abOffset = readShort();
            int tempOffset = m_nOffset;
            int tempIndex = m_nIndex;
            write((short) 0);
            addRecordReadObserver(abOffset + tempOffset, m_nIndex, tempIndex);
        } else if (dwData == 0x04) {
            // The case count is copied and count + 1 offsets follow. For example, a count of 2
            // gives three 16-bit slots at tempIndex, tempIndex+2 and tempIndex+4, each measured
            // from the start of the table.
            int abOffset = readShort();
            write((short) abOffset);

            int tempOffset = m_nOffset;
            int tempIndex = m_nIndex;
            int count = abOffset + 1;
            int slotIndex = tempIndex;
            for (int i = 0; i < count; i++) {
                addRecordReadObserver(readShort() + tempOffset, tempIndex, slotIndex);
                slotIndex += 2;
                write((short) 0);
            }
        } else if (dwData == 0x08) {
            // The offset plus one is measured from the end of the field and passed with true to
            // the four-argument observer.
            int count = readShort() + 1;
            int tempOffset = m_nOffset;
            int tempIndex = m_nIndex;
            write((short) 0);
            addRecordReadObserver(count + tempOffset, m_nIndex, tempIndex, true);
        } else {
            // Any other attribute type carries 2 fixed bytes.
            writeRecord(2);
        }
    }

    /**
     * PtgName
     */
    private final void writeName() {
        // Only the 16-bit name index is kept; the trailing bytes, 12 in BIFF7 and 2 in BIFF8, are
        // dropped.
        int refIndex = readShort();
        skip(isBiff7() ? 12 : 2);
        write((short) refIndex);
    }

    private CVBook getBook() {
        return m_book;
    }

    /**
     * PtgNameX
     */
    private final void writeNameX() {
        int supBookIndex = readShort();
        skip(isBiff7() ? 8 : 0);
        // The name index becomes zero-based, so a stored 3 turns into 2.
        int nameIndex = readShort() - 1;
        skip(isBiff7() ? 12 : 2);

        if (isBiff7()) {
            int xtiIndex;
            if (supBookIndex == 65534) { // internal supbook
                // For internal names, the written index is the XTI over the internal supbook with
                // 65534 as both tab indexes.
                int internalSupbookIndex = getBook().getSupBookMgr().getInternalSupbookIndex();
                supBookIndex = internalSupbookIndex;
                xtiIndex = 65534;

                supBookIndex = getBook().getXTIMgr().getIndexOf(supBookIndex, xtiIndex, xtiIndex);
            } else if (supBookIndex - 1 == vbaSheetIndex) { // vba function
                // The supbook index is first the manager's index of a VBA-flagged supbook, and is
                // then replaced by the XTI index over it.
                CVSupBook supBook = new CVSupBook(m_book);
                supBook.setVbaFunction(true);
                supBookIndex = getBook().getSupBookMgr().getIndexOf(supBook);
                xtiIndex = 65534;

                // name index mapped through the vba index list
                nameIndex = ((Integer) vbaIndex.get(nameIndex)).intValue();
                supBookIndex = getBook().getXTIMgr().getIndexOf(supBookIndex, xtiIndex, xtiIndex);
            } else { // add-in function
                CVSupBook supBook = new CVSupBook(m_book);
                supBook.setAddInFunction(true);
                supBookIndex = getBook().getSupBookMgr().getIndexOf(supBook);
                xtiIndex = 65534;

                // name index mapped through the add-in index list
                nameIndex = ((Integer) addinIndex.get(nameIndex)).intValue();

                // externsheet index of the add-in supbook
                supBookIndex = getBook().getXTIMgr().getIndexOf(supBookIndex, xtiIndex, xtiIndex);
            }
        }
        // In BIFF8 both values are written as read, apart from the zero-based name index; the
        // output is always two 16-bit values.
        write((short) supBookIndex);
        write((short) nameIndex);
    }

    /**
     * PtgArray, 고정된 길이 7
     */
    private final void writePtgArray() {
        // The 7 bytes are copied now, while the array's values after the token stream are
        // converted later by writeArrayContents, in queue order.
        contents.add("array"); //$NON-NLS-1$
        writeRecord(7);
    }

    /**
     * PtgMemArea
     * 
     * @throws Exception
     */
    private final void writePtgMemArea() throws Exception {
        // Queued so that the region list after the tokens is converted by writeRegionContents; the
        // 4 skipped source bytes become an int 0.
        contents.add("region"); //$NON-NLS-1$
        skip(4);
        write(0);
        writePtgMem();
    }

    /**
     * PtgMem
     * 
     * @throws Exception
     */
    private final void writePtgMem() throws Exception {
        // sz is the byte size of the following sub-expression, and its placeholder is registered
        // with the source offset where that sub-expression ends.
        int sz = readShort();
        int offset = m_nOffset;
        int index = m_nIndex;
        write((short) 0);
        addRecordReadObserver(sz + offset, m_nIndex, index);
    }

    /**
     * PtgMemErr
     * 
     * @throws Exception
     */
    private final void writePtgMemErr() throws Exception {
        // Unlike PtgMemArea and PtgMemNoMem, these 4 bytes are copied instead of becoming an int
        // 0.
        writeRecord(4);
        writePtgMem();
    }

    /**
     * PtgMemNoMem
     * 
     * @throws Exception
     */
    private final void writeMemNoMem() throws Exception {
        skip(4);
        write(0);
        writePtgMem();
    }

    /**
     * PtgMemFunc
     * 
     * @throws Exception
     */
    private final void writeMemFunc() throws Exception {
        writePtgMem();
    }

    /**
     * Conditional Format, Data Validation 등에 의해 나타나는 Region Array Constant의 해석.
     * @return 제대로 끝났으면 true, 아니면 false.
     */
    private final boolean writeRegionContents() {
        // Returns false only when no bytes remain before m_nEndOffset. Otherwise a 16-bit
        // rectangle count is copied, then each rectangle as two row ints and two column ints, with
        // flags taken as in writePtgArea.
        boolean isSucceed = m_nOffset < m_nEndOffset;

        if (isSucceed) {
            int count = readShort();
            write((short) count);

            for (int i = 0; i < count; i++) {
                int u16Row1 = readRow();
                int u16Row2 = readRow();
                int col1 = readCol();
                int col2 = readCol();
                int isRelCol1, isRelCol2, isRelRow1, isRelRow2;
                if (isBiff7()) {
                    isRelCol1 = (u16Row1 & 0x4000) >> 14;
                    isRelCol2 = (u16Row2 & 0x4000) >> 14;
                    isRelRow1 = (u16Row1 & 0x8000) >> 15;
                    isRelRow2 = (u16Row2 & 0x8000) >> 15;

                    u16Row1 = u16Row1 & 0x3fff;
                    u16Row2 = u16Row2 & 0x3fff;
                } else {
                    isRelCol1 = (col1 & 0x4000) >> 14;
                    isRelCol2 = (col2 & 0x4000) >> 14;
                    isRelRow1 = (col1 & 0x8000) >> 15;
                    isRelRow2 = (col2 & 0x8000) >> 15;
                    col1 = col1 & 0x3fff;
                    col2 = col2 & 0x3fff;
                }

                writeRow(u16Row1, isRelRow1, u16Row2, isRelRow2);
                writeCol(col1, isRelCol1, col2, isRelCol2);
            }
        }
        return isSucceed;
    }

    /**
     * PtgArray 정보를 담은 데이터를 읽어다가 쓰는 메소드. 행이나 열의 개수가 0이면 false, 아니면 true를 반환함.
     * @return 제대로 끝났으면 true, 아니면 false.
     */
    protected boolean writeArrayContents() {
        // With no bytes left, this returns true and writes nothing.
        if (m_nOffset < m_nEndOffset) {
            int col = readByte();
            int row = readShort();
            if (!isBiff7()) {
                // BIFF8 stores each dimension minus one, so a read 1 and 2 mean 2 columns and 3
                // rows; BIFF7 values are used as read.
                row += 1;
                col += 1;
            }

            if (row == 0 || col == 0) {
                return false;
            }

            // Output stores the dimensions minus one, so BIFF7 and BIFF8 input end up in the same
            // layout.
            write((byte) (col - 1)); // BYTE cCol
            write((short) (row - 1)); // WORD rw
            // The loops run col * row times in total, e.g. 2 columns by 3 rows gives six values.
            for (int r = 0; r < col; r++) { // col
                for (int c = 0; c < row; c++) { // row

                    int valueType = readByte();
                    // Empty, number, boolean and error values copy 8 data bytes after the type
                    // byte, and strings go through writePtgStr with 1 skipped byte. Any other type
                    // byte is read and nothing is written.
                    if (valueType == 0x00 || valueType == 0x01 || valueType == 0x04 || valueType == 0x10) {
                        write((byte) valueType);
                        writeRecord(8);
                    } else if (valueType == 0x02) {
                        write((byte) valueType);
                        writePtgStr(1);
                    }
                }
            }
        }
        return true;
    }

    /**
     * 수식 문자열을 변환
     * 
     * @param rgbFormula
     *            ptg 정보를 담고있는 파싱된 최초 byte배열
     * @param offset
     *            수식 문자열의 시작 위치
     * @param ptgLength
     *            레코드 길이
     * @return 변환된 ptg + 추가로 붙어야하는 데이터
     */
    public byte[] getParsedExpr(byte[] rgbFormula, int offset, int ptgLength) {
        // The output index starts at 2 so the first two output bytes stay free for the token byte
        // count written at the end.
        m_bBuf = rgbFormula;
        m_nOffset = offset;
        m_nRecordLength = ptgLength;
        m_nIndex = 2;
        // m_nEndOffset bounds how far the trailing array and region data may be read.
        m_nEndOffset = m_nRecordLength + 4;
        // readShort moves m_nOffset past the length, to where the tokens start
        m_nEOF = readShort() + m_nOffset;
        m_isNameFormula = false;
        return getParsedExrp(false);
    }

    /**
     * 이름 정의 등의 수식 문자열을 변환
     * @return 변환된 ptg + 추가로 붙어야하는 데이터
     */
    public byte[] getParsedExpr(byte[] rgbBuf, int offset, int totalPtgSize, int ptgSize, int extra) {
        m_bBuf = rgbBuf;
        m_nOffset = offset;
        m_nRecordLength = totalPtgSize;
        m_nIndex = 2;
        m_nEndOffset = m_nRecordLength + 4;
        // For names the caller fixes the token end: offset plus ptgSize plus extra, instead of a
        // length read from the buffer.
        m_nEOF = ptgSize + m_nOffset + extra;
        m_isNameFormula = true;
        return getParsedExrp(true);
    }

    /**
     * 파싱된 ptg를 읽어 변환된 ptg로 구성하기 위한 메소드
     * @return 변환된 ptg + 추가로 붙어야하는 데이터, 실패하면 null
     */
    private final byte[] getParsedExrp(boolean isForFormula) {
        try {
            // Any exception from a token writer, such as a list lookup out of range, ends the
            // whole formula with null.
            while (isNotEOF()) {
                parse();
            }
        } catch (Exception ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            return null;
        }

        // The token byte count fills the reserved slot at position 0; e.g. 10 token bytes leave
        // m_nIndex at 12 and store 10.
        write(0, (m_nIndex - 2));
        if (contents.size() > 0) {
            for (int i = 0; i < contents.size(); i++) {
                // The identity check matches because contents only receives these string literals,
                // which the JVM interns.
                if (contents.get(i) == "region") { //$NON-NLS-1$
                    writeRegionContents();
                } else {
                    // Trailing blocks are read in the order their tokens appeared, which is the
                    // order they follow the tokens in the source.
                    writeArrayContents();
                }
            }
        }

        // Only the used part of m_toFormula is returned, and contents is emptied so the instance
        // can parse the next formula.
        byte[] arr = new byte[m_nIndex];
        System.arraycopy(m_toFormula, 0, arr, 0, m_nIndex);

        contents.clear();
        return arr;
    }

    /**
     * parsed됐던 수식에서 ptg정보만 정확하게 남기고 정확하게 읽어 들이기 위한 메서드.
     * @throws Exception
     */
    private final void parse() throws Exception {
        readHeader();
        // Operators, parentheses (0x15) and missing arguments (0x16) have no payload after the
        // header.
        if (PtgManager.isPtgOper(m_header) || m_header == 0x15 || m_header == 0x16) {
            // no data, do nothing
        } else if (m_header == 0x01) {
            writeExp();
        } else if (m_header == 0x02) {
            writeTbl();
        } else if (m_header == 0x1C || m_header == 0x1D) {
            // Fixed-size tokens pass their payload length to writeRecord: 1 for error and boolean,
            // 5 for 0x18, 8 for numbers, 2 for integers and functions, and 3 for variable-argument
            // functions.
            writeRecord(1);
        } else if (m_header == 0x17) {
            writePtgStr(0);
        } else if (m_header == 0x18) {
            writeRecord(5);
        } else if (m_header == 0x1F) {
            writeRecord(8);
        } else if (PtgManager.isPtgFunc(m_header) || m_header == 0x1E) {
            writeRecord(2);
        } else if (PtgManager.isPtgFuncVar(m_header)) {
            writeRecord(3);
        } else if (m_header == 0x19) {
            writePtgAttr();
        } else if (PtgManager.isPtgName(m_header)) {
            writeName();
        } else if (PtgManager.isPtgNameX(m_header)) {
            writeNameX();
        } else if (PtgManager.isPtgRef(m_header) || PtgManager.isPtgRefN(m_header)
                || PtgManager.isPtgRefErr(m_header)) {
            // Relative (N) and error variants share the plain reference layout.
            writePtgRef();
        } else if (PtgManager.isPtgRef3d(m_header) || PtgManager.isPtgRefErr3d(m_header)) {
            writePtgRef3d();
        } else if (PtgManager.isPtgArea(m_header) || PtgManager.isPtgAreaN(m_header)
                || PtgManager.isPtgAreaErr(m_header)) {
            writePtgArea();
        } else if (PtgManager.isPtgArea3d(m_header) || PtgManager.isPtgAreaErr3d(m_header)) {
            writePtgArea3d();
        } else if (PtgManager.isPtgArray(m_header)) {
            writePtgArray();
        } else if (PtgManager.isPtgMem(m_header)) {
            writePtgMem();
        } else if (PtgManager.isPtgMemArea(m_header)) {
            writePtgMemArea();
        } else if (PtgManager.isPtgMemErr(m_header)) {
            writePtgMemErr();
        } else if (PtgManager.isPtgMemFunc(m_header)) {
            writeMemFunc();
        } else if (PtgManager.isPtgMemNoMem(m_header)) {
            writeMemNoMem();
        }
        // observe runs once per token, after its payload has been consumed.
        observe();
    }
}
