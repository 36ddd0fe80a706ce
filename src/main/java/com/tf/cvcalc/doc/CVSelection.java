package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVRegion;
/**
 * 선택영역 정보를 담고있는 클래스
 */
public class CVSelection extends CVRegion implements CVDocConst, Cloneable {
    /**
     * Only row1 and col1 of activeRange are read as the active cell.
     */
    private CVRange activeRange = new CVRange();
    /**
     * Index of the current range in the range list. Every set call resets it to 0.
     */
    private int m_nCurRange;

    /** Create an empty selection */
    public CVSelection() {
    };

    /** Create a selection with default value - just one cell : (row,col) */
    public CVSelection(final int row, final int col) {
        init(row, col);
    }

    /** Create a selection with two cells : (row1,col1) -> (row2,col2) */
    public CVSelection(final int row1, final int col1, final int row2, final int col2) {
        init(row1, col1, row2, col2);
    }

    @Override
    public final void addRange(final boolean headRowAbsolute, final int headRow, final boolean headColAbsolute,
            final int headCol, final boolean tailRowAbsolute, final int tailRow, final boolean tailColAbsolute,
            final int tailCol) {

        super.addRange(headRowAbsolute, headRow, headColAbsolute, headCol, tailRowAbsolute, tailRow, tailColAbsolute,
                tailCol);

        // The head corner of the newly added range becomes the active cell, and the current range
        // index is left unchanged.
        activeRange.set(headRow, headCol);
    }

    @Override
    public final CVRegion clone() {
        // The constructor resets the ranges and index through init. copy then overwrites them with
        // this selection's ranges, active range and index.
        final CVSelection newSelection = new CVSelection(activeRange.getRow1(), activeRange.getCol1());
        newSelection.setXti(getXti());
        copy(newSelection);

        return newSelection;
    }

    public final void copy(final CVSelection newSelection) {
        super.copy(newSelection);
        newSelection.setActiveRange(activeRange);
        newSelection.setCurRange(m_nCurRange);
    }

    @Override
    public boolean equals(final Object other) {
        // Equal only when the regions match and the active cell and current range index also
        // match. Anything that is not a CVSelection is never equal.
        boolean isSame = super.equals(other);

        if (other instanceof CVSelection) {
            final CVSelection selection = (CVSelection) other;

            isSame = isSame && activeRange.getRow1() == selection.getActiveRow()
                    && activeRange.getCol1() == selection.getActiveCol() && m_nCurRange == selection.getCurRange();
        } else {
            isSame = false;
        }

        return isSame;
    }

    public final int getActiveCol() {
        return activeRange.getCol1();
    }

    public final CVRange getActiveRange() {
        // Returns the live object, so changing it moves this selection's active cell.
        return activeRange;
    }

    public final int getActiveRow() {
        return activeRange.getRow1();
    }

    public final int getCurRange() {
        return m_nCurRange;
    }

    public final CVRange getCurRef() {
        return getRef(m_nCurRange);
    }

    /**
     * Clear current selection, and create new selection structure with only one cell. This one cell will be the
     * activeCell
     * 
     * @param row
     *            Active cell's row
     * @param col
     *            Active cell's column
     */
    public final void init(final int row, final int col) {
        // The active cell is set before set, which also resets the current range index to 0.
        activeRange.set(row, col);
        set(row, col);
    }

    /**
     * Clear current selection, and create new selection structure of cells between (row1,col1) and (row2,col2).
     * 
     * @param row1
     *            Active cell's row
     * @param col1
     *            Active cell's column
     * @param row2
     *            the other corner's row
     * @param col2
     *            the other corner's column
     */
    public final void init(final int row1, final int col1, final int row2, final int col2) {
        activeRange.set(row1, col1);
        set(row1, col1, row2, col2);
    }

    /** range의 좌상단을 active cell로 하여 range 영역으로 초기화한다. */
    public final void init(final CVRange range) {
        init(range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
    }

    @Override
    public final boolean isAllSingleCell() {
        // An empty range list counts as all single cells.
        boolean isSingleCell = true;
        for (CVRange range : list) {
            if (!range.isSingleCell()) {
                isSingleCell = false;
                break;
            }
        }
        return isSingleCell;
    }

    /**
     * 현재 선택 영역이 하나의 셀인지 검사한다.
     * 
     * @return 현재 선택 영역이 하나의 셀일 경우는 true, 그렇지 않을 경우는 false.
     */
    public final boolean isSingleCell() {
        // Several ranges never count as a single cell, even if each range is one cell.
        return getRefCount() == 1 && getCurRef().isSingleCell();
    }

    @Override
    public void set(final int row, final int col) {
        super.set(row, col);
        m_nCurRange = 0;
    }

    @Override
    public void set(final int row1, final int col1, final int row2, final int col2) {
        super.set(row1, col1, row2, col2);
        m_nCurRange = 0;
    }

    /**
     * Set the active cell of the selection
     * 
     * @param row Active cell's row
     * @param col Active cell's column
     */
    public final void setActiveRC(final int row, final int col) {
        activeRange.set(row, col);
    }

    public final void setActiveRange(final CVRange range) {
        activeRange.set(range);
    }

    public final void setCurRange(final int curRange) {
        m_nCurRange = curRange;
    }

    /**
     * 내부상태를 확인할 수 있는 문자열을 리턴.
     */
    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("[SELECTION INTERNAL STATE START]-------------------\n");
        buffer.append("Sheet Index : " + getXti() + '\n');
        buffer.append("Current Range Index : " + getCurRange() + '\n');
        buffer.append("Active Row Index : " + getActiveRow() + '\n');
        buffer.append("Active Col Index : " + getActiveCol() + '\n');

        int idx = 0;
        for (CVRange range : list) {
            buffer.append(idx + " : ");
            buffer.append(range.toString());
            buffer.append('\n');
            idx++;
        }

        buffer.append("[SELECTION INTERNAL STATE END]---------------------\n");
        return buffer.toString();
    }
}
