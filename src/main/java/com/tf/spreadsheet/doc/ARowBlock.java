package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRow;

/**
 * This class collects rows data.
 */
public class ARowBlock {
    /**
     * Always resets firstIndex to 0. A null rows array stands for an empty block, so getLastIndex
     * gives -1 and get gives null. Otherwise 128 empty slots are allocated up front.
     */
    protected void init(boolean makeRowsDirectly) {
        firstIndex = 0;
        if (makeRowsDirectly) {
            rows = new CVRow[128];
        } else {
            rows = null;
        }
    }
    
    protected ARowBlock() {
        init(false);
    }
    
    protected ARowBlock(boolean makeRowsDirectly) {
        init(makeRowsDirectly);
    }
    
    public int getFirstRow(int rowBlockIndex) {
        // An empty block reports 0 as its first row and -1 as its last row, so the range it covers
        // is empty.
        return rows == null ? 0 : firstIndex + rowBlockIndex;
    }
    
    public int getLastRow(int rowBlockIndex) {
        return rows == null ? -1 : firstIndex + rowBlockIndex + rows.length - 1;
    }
    
    /**
     * Returns the last row that contains a cell, or -1. <br>
     */
    public int getLastCellRow(int rBase) {
        // Scans from the last slot backwards. A row counts only if it is non-null and its
        // getLastCol is above -1. The result is firstIndex + rBase + slot, for example 2 + 64 + 3
        // = 69. No such row, or no rows array, gives -1.
        int ret = -1;
        if (this.rows != null) {
            int idx = this.rows.length - 1;
            while (idx >= 0) {
                if (this.rows[idx] != null && this.rows[idx].getLastCol() > -1) {
                    ret = this.firstIndex + rBase + idx;
                    break;
                }
                idx--;
            }
        }
        return ret;
    }

    /**
     * Returns the last column that contains a cell, or -1. <br>
     */
    public int getLastCellCol() {
        // The largest last column over all non-null rows, or -1 when there are none.
        int ret = -1;
        if (this.rows != null) {
            for (int i = 0; i < this.rows.length; i++) {
                if (this.rows[i] != null) {
                    ret = Math.max(ret, this.rows[i].getLastCol());
                }
            }
        }
        return ret;
    }

    /**
     * The first row of the block (from rBase) that holds something in col1..col2, or -1. With
     * wholeUsed a formatted blank cell counts, without it only cells with values do.
     */
    public int getFirstRow(int rBase, int col1, int col2, boolean wholeUsed) {
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                if (isUsed(rows[i], col1, col2, wholeUsed)) {
                    return firstIndex + rBase + i;
                }
            }
        }
        return -1;
    }

    /**
     * The last row of the block (from rBase) that holds something in col1..col2, or -1.
     */
    public int getLastRow(int rBase, int col1, int col2, boolean wholeUsed) {
        if (rows != null) {
            for (int i = rows.length - 1; i >= 0; i--) {
                if (isUsed(rows[i], col1, col2, wholeUsed)) {
                    return firstIndex + rBase + i;
                }
            }
        }
        return -1;
    }

    private static boolean isUsed(CVRow row, int col1, int col2, boolean wholeUsed) {
        return row != null && (wholeUsed ? !row.isEmpty(col1, col2) : !row.isClean(col1, col2));
    }

    public CVRow get(final int index) {
        // Gives null for any index outside firstIndex..getLastIndex() and for an empty block.
        return (rows == null || index < firstIndex || index > getLastIndex()) ? null : rows[index - firstIndex];
    }
    
    /**
     * Creates a row only when the slot is empty. An existing row is returned unchanged, and height
     * and isDefaultUnSynced are then ignored.
     */
    public CVRow newRow(final int rowIndex, short height, boolean isDefaultUnSynced) {
        CVRow row = get(rowIndex);
        if (row == null) {
            set(rowIndex, createRow(height, isDefaultUnSynced));
            row = get(rowIndex);
        }
        return row;
    }
    
    void set(final int index, final CVRow row) {
        if (row == null) {
            // A null row aimed past the end of the array is dropped, so clearing a slot never
            // grows the array.
            if (rows != null && (index - firstIndex) < rows.length) {
                if ((index - firstIndex) < 0) {
                    ensureCapacity(index);
                    rows[0] = row;
                } else {
                    rows[index - firstIndex] = row;
                }
            }
            return;
        }
        // A non-null row grows the array at whichever end is needed to cover index.
        if (rows == null || index < firstIndex || index - firstIndex >= rows.length) {
            ensureCapacity(index);
        }
        rows[index - firstIndex] = row;
    }
    
    /**
     * Grows to cover exactly index, with no spare slots. For example, with firstIndex 2 and length
     * 3 (indices 2..4), index 0 gives length 5 with the old rows at offset 2 and firstIndex 0.
     * Index 6 gives length 5 and keeps firstIndex 2.
     */
    private void ensureCapacity(int index) {
        if (rows == null) {
            rows = new CVRow[1];
            firstIndex = (byte) index;
        } else if (index < firstIndex) {
            CVRow tmpObjList[] = new CVRow[getLastIndex() - index + 1];
            System.arraycopy(rows, 0, tmpObjList, (firstIndex - index), rows.length);
            rows = tmpObjList;
            firstIndex = (byte) index;
        } else if (index > getLastIndex()) {
            CVRow tmpObjList[] = new CVRow[(index - firstIndex) + 1];
            System.arraycopy(rows, 0, tmpObjList, 0, rows.length);
            rows = tmpObjList;
        }
    }
    
    public final byte getFirstIndex() {
        return firstIndex;
    }
    
    public final byte getLastIndex() {
        return rows == null ? (byte) -1 : (byte) (firstIndex + rows.length - 1);
    }
    
    public boolean isDefault() {
        return getLastIndex() == -1;
    }
    
    protected CVRow createRow(short height, boolean isDefaultUnSynced) {
        return new CVRow(height, (short) 0, isDefaultUnSynced);
    }
    
    /**
     * Drops default rows and trims the rows array to the non-default range.
     */
    public final void shrink() {
        // Empty area
        if (getLastIndex() == -1) {
            return;
        }
        
        int pos, capa;
        // The scan also nulls the default rows it passes. A result equal to rows.length means
        // every row was default or null, so the block goes back to empty.
        if ((pos = getFirstSizeOfNotNull()) == rows.length) {
            // The CVSheet has no object this area.
            init(false);
            return;
        }
        capa = getLastSizeOfNotNull();
        
        // For example, with length 10 and kept rows at slots 2..6, firstIndex grows by 2 and the
        // new array holds those 5 rows from slot 0.
        if (pos > 0 || capa < rows.length - 1) {
            firstIndex += pos;
            copyObjList(pos, 0, capa - pos + 1, capa, capa - pos + 1);
        }
    }
    
    /**
     * Shrinks each row it reaches and clears the ones left default, stopping at the first
     * non-default row. Returns rows.length if there is none.
     */
    private int getFirstSizeOfNotNull() {
        final int size = rows.length;
        int i;
        for (i = 0; i < size; i++) {
            if (rows[i] != null) {
                rows[i].shrink();
                if (!rows[i].isDefault((short) 0)) {
                    return i;
                }
                rows[i] = null;
            }
        }
        return i;
    }
    
    /**
     * Mirror of the forward scan, working from the end. It returns -1 if every slot is null or
     * default.
     */
    private int getLastSizeOfNotNull() {
        int i;
        for (i = rows.length - 1; i > -1; i--) {
            if (rows[i] != null) {
                rows[i].shrink();
                if (!rows[i].isDefault((short) 0)) {
                    return i;
                }
                rows[i] = null;
            }
        }
        return i;
    }
    
    /**
     * Copies the objects.
     *
     * @param srcStart The first index of the source array.
     * @param destStart The destination array's index to copy(it will be the tmpObjList's destStart)
     * @param count the object count.
     * @param tailStart Startind index of the last segment of the rows array.
     * @param newLength new Length of the rows.
     */
    protected void copyObjList(int srcStart, int destStart, int count, int tailStart, int newLength) {
        final CVRow[] tmpObjList = new CVRow[newLength];
        System.arraycopy(rows, srcStart, tmpObjList, destStart, count);
        // The tail segment is copied only when the first copy neither fills the new array nor
        // reaches the end of the source. shrink passes count equal to newLength, so this copy is
        // skipped there.
        if (destStart + count != tmpObjList.length && srcStart + count != rows.length) {
            System.arraycopy(
                    rows,
                    tailStart,
                    tmpObjList,
                    newLength - (rows.length - tailStart),
                    rows.length - tailStart);
        }
        rows = tmpObjList;
    }
    
    protected CVRow[] rows;
    
    protected byte firstIndex;
    
}
