/*
 * Stores one sheet row: its height, a row-level cell format index, a packed flag word, and a
 * sparse array of cells that covers only columns firstCol..lastCol, with array index 0 holding
 * firstCol. Reads go through get, which returns the shared EMPTY_CELL for any column without a
 * stored cell. Writes go through set, which grows the array to the left or right by way of
 * copyObjList, while shrink trims null slots from both ends. The typed setCellData overloads
 * update an existing cell of the matching kind in place and otherwise pass a new cell to set. The
 * flag setters and getters all share the option word, each using its own bit.
 */
package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVDoubleCell;
import com.tf.spreadsheet.doc.CVEmptyCell;
import com.tf.spreadsheet.doc.CVErrorCell;
import com.tf.spreadsheet.doc.CVIntCell;
import com.tf.spreadsheet.doc.CVLogicalCell;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.cvcalc.doc.util.ICell;

/**
 * An information of a row. It has a line of cells.
 */
public class CVRow implements IRowColInfo {
    /**
     * Shared placeholder that get returns for absent cells; set treats it like null, so it never
     * ends up in the array.
     */
    public static final CVEmptyCell EMPTY_CELL = new CVEmptyCell((short) 0);
    protected short size;
    protected short cellFormatIndex;
    /**
     * Packed flags: bits 0-3 hold the outline level, 0x10 is collapsed, 0x20 hidden, 0x40 unSync,
     * 0x80 formatted, 0x100 ex_asc and 0x200 ex_dsc.
     */
    protected short option;
    /**
     * Slot i holds the cell at column firstCol + i, and a null slot means that column has no cell.
     */
    protected ICell cells[];
    protected short firstCol;
    /**
     * The value -1 marks a row with no stored cells; init sets it that way, and isEmpty and
     * isDefault test for it.
     */
    protected short lastCol;

    /**
     * The argument is not read; clone pairs this constructor with copy, which fills in every field
     * afterwards.
     */
    protected CVRow(final CVRow row) {
        this.init();
    }

    public CVRow(final short size, final short cellFormatIndex, final boolean isUnSync) {
        init();

        this.size = size;
        this.cellFormatIndex = cellFormatIndex;
        setUnSync(isUnSync);
    }

    /**
     * Returns the array index of the first non-null slot, or cells.length when every slot is null,
     * which is how shrink detects a row that holds nothing.
     */
    private int getFirstSizeOfNotNull() {
        int i = 0;
        for (final int len = this.cells.length; i < len; i++) {
            if (this.cells[i] != null) {
                break;
            }
        }

        return i;
    }

    /**
     * Returns the array index of the last non-null slot, or -1 when every slot is null.
     */
    private int getLastSizeOfNotNull() {
        int i = this.cells.length - 1;

        for (; i > -1; i--) {
            if (this.cells[i] != null) {
                break;
            }
        }

        return i;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final CVRow newRow = new CVRow(this);
        copy(newRow);
        return newRow;
    }

    public boolean contains(final int firstCol, final int lastCol) {
        return this.firstCol <= firstCol && this.lastCol >= lastCol;
    }

    /**
     * Copies size, format and flags, and clones the cells one by one only when the row holds any,
     * so an empty source leaves newRow in its init state; null slots stay null.
     */
    protected final void copy(final CVRow newRow) throws CloneNotSupportedException {
        newRow.size = this.size;
        newRow.cellFormatIndex = this.cellFormatIndex;
        newRow.option = this.option;

        if (this.lastCol > -1) {
            newRow.cells = new ICell[this.cells.length];

            for (int i = cells.length - 1; i > -1; i--) {
                if (this.cells[i] != null) newRow.cells[i] = (ICell) this.cells[i].clone();
            }

            newRow.firstCol = this.firstCol;
            newRow.lastCol = this.lastCol;
        }
    }

    /**
     * Replaces cells with a new array of length destLen, placing copyLen slots from srcIndex at
     * destIndex. A second block starting at srcHeadLen is copied to the end of the new array only
     * when the first block reaches neither the end of the new array nor the end of the old one.
     * Slots that receive nothing stay null.
     */
    protected void copyObjList(final int srcIndex, final int destIndex, final int copyLen, final int srcHeadLen,
            final int destLen) {
        final ICell dest[] = new ICell[destLen];
        System.arraycopy(this.cells, srcIndex, dest, destIndex, copyLen);

        if (destIndex + copyLen != dest.length && srcIndex + copyLen != this.cells.length) {
            System.arraycopy(this.cells, srcHeadLen, dest, destLen - (cells.length - srcHeadLen), cells.length
                    - srcHeadLen);
        }

        this.cells = dest;
    }

    public final ICell get(final int col) {
        // Columns outside firstCol..lastCol and null slots both map to EMPTY_CELL, so callers
        // never receive null.
        return this.cells != null && contains(col, col) && this.cells[col - this.firstCol] != null ? this.cells[col - this.firstCol]
                : EMPTY_CELL;
    }

    @Override
    public final short getCellFormatIndex() {
        return this.cellFormatIndex;
    }

    public final char[] getDispCharArray(final CVBook book, final int col) {
        return get(col).getDispCharArray(book);
    }

    public short getFirstCol() {
        return this.firstCol;
    }

    public short getLastCol() {
        return this.lastCol;
    }

    public final byte getOutlineLevel() {
        return (byte) (this.option & 0x000f);
    }

    public final short getSize() {
        // A row with the hidden bit set reports a height of 0, while getSizeIgnoreHidden still
        // returns the stored value.
        return (this.option & 32) == 32 ? (short) 0 : getSizeIgnoreHidden();
    }

    /** hidden 체크를 하지 않고 크기를 리턴한다. */
    public final short getSizeIgnoreHidden() {
        return this.size;
    }

    protected void init() {
        this.firstCol = 0;
        this.lastCol = -1;
        this.cells = new ICell[0];
    }

    public boolean intersects(final int firstCol, final int lastCol) {
        return this.firstCol <= lastCol && this.lastCol >= firstCol;
    }

    /** 비어있거나 blankCell이면 true를 리턴. */
    public final boolean isClean(final int firstCol, final int lastCol) {
        // Only the overlap of the requested span with the stored span is scanned. Columns outside
        // it hold no cell and count as clean, so a span with no overlap returns true.
        if (intersects(firstCol, lastCol)) {
            int col = Math.max(this.firstCol, firstCol);
            final int end = Math.min(this.lastCol, lastCol);

            for (; col <= end; col++) {
                if (!get(col).isEmptyCell() && !get(col).isBlankCell()) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isDefault(final short cellFormatIndex) {
        // A row is default only when it holds no cells, uses the given format and has every flag
        // bit clear.
        return this.lastCol == -1 && getCellFormatIndex() == cellFormatIndex && this.option == 0;
    }

    public final boolean isEmpty() {
        return this.lastCol == -1 ? true : isEmpty(getFirstCol(), getLastCol());
    }

    public final boolean isEmpty(final int firstCol, final int lastCol) {
        if (intersects(firstCol, lastCol)) {
            int col = Math.max(this.firstCol, firstCol);
            final int end = Math.min(this.lastCol, lastCol);

            for (; col <= end; col++) {
                // Unlike isClean, a blank cell makes the span count as not empty here.
                if (!get(col).isEmptyCell()) {
                    return false;
                }
            }
        }

        return true;
    }

    public final boolean isFormatted() {
        return (this.option & 128) == 128;
    }

    public final boolean isHidden() {
        // A height of zero also counts as hidden, even when the hidden bit is clear.
        return (this.option & 32) == 32 || this.size == 0;
    }

    public final boolean isUnSync() {
        return (this.option & 64) == 64;
    }

    /**
     * Sets a CVCell at the specified column.
     * 
     * @param col the specified column
     * @param src the CVCell to be set
     */
    public final void set(final int col, final ICell src) {
        // A blank cell whose format equals the row format adds nothing to the row, so it is
        // handled like null or EMPTY_CELL and clears the slot rather than being stored.
        final ICell cell = src == null || src == EMPTY_CELL ? null : src.isBlankCell()
                && src.getCellFormatIndex() == getCellFormatIndex() ? null : src;

        if (cell == null) {
            // Clearing never resizes the array. A column outside the stored span is left alone,
            // and null slots at the ends remain until shrink runs.
            if (col >= this.firstCol && col <= this.lastCol) {
                this.cells[col - this.firstCol] = cell;
            }
        } else {
            if (this.cells == null || this.cells.length == 0) {
                this.firstCol = (short) col;
                this.lastCol = (short) col;
                this.cells = new ICell[1];
            } else if (col < this.firstCol) {
                // Example: with span 5..7 (3 slots) and col 3, a 5-slot array is built with the
                // old cells at indices 2..4, firstCol becomes 3, and the new cell goes to index 0.
                copyObjList(0, this.firstCol - col, cells.length, cells.length, this.lastCol - col + 1);
                this.firstCol = (short) col;
            } else if (col > this.lastCol) {
                // Example: with span 5..7 and col 10, the array grows to 6 slots, the old cells
                // keep indices 0..2, lastCol becomes 10, and the cell lands at index 5.
                copyObjList(0, 0, cells.length, cells.length, col - this.firstCol + 1);
                this.lastCol = (short) col;
            }

            this.cells[col - this.firstCol] = cell;
        }
    }

    /**
     * Copies the specified CVCell into this row's cell at the specified column.
     * 
     * @param col the specified column
     * @param src the CVCell to be copied.
     */
    public final void setCellData(final int col, final ICell src) {
        // Null or empty input is passed on as EMPTY_CELL so that set clears the column. Any other
        // src object is stored by reference through set, with no copy made here.
        if (src == null || src.isEmptyCell()) {
            set(col, EMPTY_CELL);
        } else {
            set(col, src);
        }
    }

    protected final void setCellData(final CVBook book, final int col, final byte src, final short format) {
        final ICell cell = get(col);
        // An existing non-formula error cell is updated in place; any other cell is replaced by a
        // new CVErrorCell.
        if (!cell.isFormulaCell() && cell.isErrorCell()) {
            cell.setCellData(book, src, format);
        } else {
            set(col, new CVErrorCell(book, src, format));
        }
    }

    /** double 형의 값을 적용한다. */
    protected final void setCellData(final CVBook book, final int col, final double src, final short format) {
        // Reads the book's precision-as-displayed option and delegates to the overload below.
        setCellData(book, col, src, format, book.getOptions().isPrecisionAsDisplayed());
    }

    protected final void setCellData(final CVBook book, final int col, double src, final short format,
            final boolean precisionAsDisplayed) {
        final ICell cell = get(col);
        final short type = cell.getType();
        if (precisionAsDisplayed) {
            // With precision as displayed, the value is first rounded through the number format,
            // so the kind of cell chosen below depends on the rounded value.
            src = CVDocUtility.applyNumberFormat(book, src, format);
        }

        // Only a non-formula numeric cell can be reused. It is updated in place when its type code
        // already matches the kind chosen below; otherwise it is replaced.
        if (!cell.isFormulaCell() && cell.isNumericCell() && CVBaseUtility.isNumberCell(type)) {
            // Whole values that fit an int become int cells. For example, 3.0 qualifies, while
            // -3e10 casts to Integer.MIN_VALUE, fails the equality test and falls through.
            if ((int) src == src && src <= Integer.MAX_VALUE) {
                // integer cell type
                if (type == 17) {
                    cell.setCellData(book, src, format);
                } else {
                    set(col, new CVIntCell(book, (int) src, format));
                }
            } else if (CVFloatCell.isFloatValue(src)) {
                // float cell type
                if (type == 25) {
                    cell.setCellData(book, src, format);
                } else {
                    set(col, new CVFloatCell(book, (float) src, format));
                }
            } else {
                // double cell type
                if (type == 33) {
                    cell.setCellData(book, src, format);
                } else {
                    set(col, new CVDoubleCell(book, src, format));
                }
            }
        } else if ((int) src == src && src <= Integer.MAX_VALUE) {
            set(col, new CVIntCell(book, (int) src, format));
        } else if (CVFloatCell.isFloatValue(src)) {
            set(col, new CVFloatCell(book, (float) src, format));
        } else {
            set(col, new CVDoubleCell(book, src, format));
        }
    }

    protected void setCellData(final CVBook book, final int sheetIndex, final int row, final int col,
            final byte parsedData[], final long lID, final byte xfa_array_index, final short cellFormatIndex) {
        final ICell cell = get(col);
        // An existing formula cell receives the new parsed data together with its sheet, row and
        // column; otherwise a new formula cell replaces whatever was there.
        if (cell.isFormulaCell()) {
            cell.setCellData(book, book.getSheet(sheetIndex), row, col, parsedData, lID, xfa_array_index, cellFormatIndex);
        } else {
            set(col, new CVFormulaCell(book, parsedData, lID, cellFormatIndex));
        }
    }

    protected void setCellData(final CVBook book, final int sheetIndex, final int row, final int col,
            final byte parsedData[], final String id, final byte xfa_array_index, final short cellFormatIndex) {
        final ICell cell = get(col);
        if (cell.isFormulaCell()) {
            cell.setCellData(book, book.getSheet(sheetIndex), row, col, parsedData, id, xfa_array_index, cellFormatIndex);
        } else {
            set(col, new CVFormulaCell(book, parsedData, id, cellFormatIndex));
        }
    }

    protected final void setCellData(final CVBook book, final int col, final int src, final short format) {
        final ICell cell = get(col);
        // src is a shared string table index. A non-formula text cell takes the new index in
        // place, and any other cell is replaced by a label cell.
        if (!cell.isFormulaCell() && cell.isTextCell()) {
            cell.setSharedStringTableIndex(book, src, format);
        } else {
            set(col, new CVLabelCell(book, src, format));
        }
    }

    protected void setCellData(final CVBook book, final int col, final short src) {
        final ICell cell = get(col);
        // Changes only the format. An absent cell becomes a blank cell, which set drops again if
        // src equals the row format; an existing cell just gets the new format index.
        if (cell.isEmptyCell()) {
            set(col, new CVBlankCell(book, src));
        } else {
            cell.setCellFormatIndex(book, src);
        }
    }

    protected final void setCellData(final CVBook book, final int col, final boolean src, final short format) {
        final ICell cell = get(col);
        if (!cell.isFormulaCell() && cell.isLogicalCell()) {
            cell.setCellData(book, src, format);
        } else {
            set(col, new CVLogicalCell(book, src, format));
        }
    }

    public final void setCellFormatIndex(final short newIndex) {
        this.cellFormatIndex = newIndex;
        // A non-zero index turns the formatted bit 0x80 on and a zero index turns it off, which
        // keeps isFormatted in step with the format.
        if (newIndex == 0) this.option &= ~0x80;
        else this.option |= 0x80;
    }

    public final void setCollapsed(final boolean isCollapsed) {
        if (isCollapsed) {
            this.option = (short) (this.option | 0x10);
        } else {
            this.option = (short) (this.option & ~0x10);
        }
    }

    /**
     * Sets the ex_asc flag to be specified value.
     * 
     * @param value flag of ex_asc
     */
    public final void setExAsc(final boolean value) {
        this.option = value ? (short) (this.option | 0x100) : (short) (this.option & ~0x100);
    }

    /**
     * Sets the ex_dsc flag to be specified value.
     * 
     * @param value flag of ex_dsc
     */
    public final void setExDsc(final boolean value) {
        this.option = value ? (short) (this.option | 0x200) : (short) (this.option & ~0x200);
    }

    public final void setFormatted(final boolean value) {
        if (value) {
            option |= 0x80;
        } else {
            option &= ~0x80;
        }
    }

    /**
     * Sets the hidden flag to be specified value.
     * 
     * @param value the value of hidden flag.
     */
    public final void setHidden(final boolean value) {
        if (value) {
            this.option |= 0x20;
        } else {
            this.option &= ~0x20;
        }
    }

    public final void setOutlineLevel(final byte outlineLevel) {
        // Clears the four level bits and ORs in the new level. Only values 0-15 stay within those
        // bits, and getOutlineLevel reads back just these four bits.
        this.option = (short) ((this.option & 0xfff0) | outlineLevel);
    }

    public final void setSize(final short size) {
        this.size = size;
    }

    /**
     * Sets the unSync flag to be specified value.
     * 
     * @param value flag of unSync
     */
    public final void setUnSync(final boolean value) {
        if (value) {
            this.option |= 0x40;
        } else {
            this.option &= ~0x40;
        }
    }

    /** format을 적용안한 모든 EmptyCell의 앞과뒤를 지운다. */
    public final void shrink() {
        final int first = getFirstSizeOfNotNull();
        // No slot holds a cell, so the row resets to the empty state with lastCol set to -1.
        if (first == cells.length) {
            init();
        } else {
            final int last = getLastSizeOfNotNull();

            if (first > 0 || last < cells.length - 1) {
                // lastCol must be computed before firstCol moves, because both offsets are
                // relative to the old firstCol. Example: firstCol 4 with slots [null, A, B, null]
                // gives first 1 and last 2, so lastCol becomes 6, firstCol becomes 5, and the
                // array becomes [A, B].
                this.lastCol = (short) (this.firstCol + last);
                this.firstCol = (short) (this.firstCol + first);
                copyObjList(first, 0, last - first + 1, last, last - first + 1);
            }
        }
    }
}
