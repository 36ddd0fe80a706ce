package com.tf.spreadsheet.doc;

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
            rows = new ARow[128];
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
    
    public ARow get(final int index) {
        // Gives null for any index outside firstIndex..getLastIndex() and for an empty block.
        return (rows == null || index < firstIndex || index > getLastIndex()) ? null : rows[index - firstIndex];
    }
    
    /**
     * Creates a row only when the slot is empty. An existing row is returned unchanged, and height
     * and isDefaultUnSynced are then ignored.
     */
    protected ARow newRow(final int rowIndex, short height, boolean isDefaultUnSynced) {
        ARow row = get(rowIndex);
        if (row == null) {
            set(rowIndex, createRow(height, isDefaultUnSynced));
            row = get(rowIndex);
        }
        return row;
    }
    
    void set(final int index, final ARow row) {
        if (row == null) {
            // A null row aimed past the end of the array is dropped, so clearing a slot never
            // grows the array.
            if ((index - firstIndex) < rows.length) {
                if ((index - firstIndex) < 0) {
                    ensureCapacity(index);
                    rows[firstIndex] = row;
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
            rows = new ARow[1];
            firstIndex = (byte) index;
        } else if (index < firstIndex) {
            ARow tmpObjList[] = new ARow[getLastIndex() - index + 1];
            System.arraycopy(rows, 0, tmpObjList, (firstIndex - index), rows.length);
            rows = tmpObjList;
            firstIndex = (byte) index;
        } else if (index > getLastIndex()) {
            ARow tmpObjList[] = new ARow[(index - firstIndex) + 1];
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
    
    protected ARow createRow(short height, boolean isDefaultUnSynced) {
        return new ARow(height, (short) 0, isDefaultUnSynced);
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
            // The ASheet has no object this area.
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
        final ARow[] tmpObjList = new ARow[newLength];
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
    
    protected ARow[] rows;
    
    protected byte firstIndex;
    
}
