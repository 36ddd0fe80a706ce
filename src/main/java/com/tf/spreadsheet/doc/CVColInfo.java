/*
 * Describes one span of columns, from a first to a last index inclusive. It adds two option flags
 * and a transient standard-width flag to the inherited size, format index and option bits. Spans
 * sort by first index, larger first, and overlap is tested inclusively. Equality looks only at the
 * two bounds, so spans with different widths or formats still compare equal.
 */
package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVAbstractRowColInfo;
/**
 * It contains Column information. It can have the following informations.<br> -
 * size - index - outline level - formatIndex - is hidden<br>
 * 
 */
public class CVColInfo extends CVAbstractRowColInfo implements IIndexedRowColInfo, Comparable {
    protected short firstIndex;
    protected short lastIndex;

    /**
     * Starts true and is carried over by the copy constructor; setResized can only turn it false,
     * never back to true.
     */
    private transient boolean isStandardWidthApplied = true;;

    public CVColInfo(int firstIndex, int lastIndex, short size, short cellFormatIndex) {
        super(size, cellFormatIndex);
        // Indices are narrowed to short, so a value above 32767 wraps, e.g. 40000 becomes -25536.
        this.firstIndex = (short) firstIndex;
        this.lastIndex = (short) lastIndex;
    }

    public CVColInfo(CVColInfo cv) {
        super(cv);
        setFirstIndex(cv.getFirstIndex());
        setLastIndex(cv.getLastIndex());
        this.isStandardWidthApplied = cv.isStandardWidthApplied;
    }

    public Object clone() {
        CVColInfo temp = new CVColInfo(this);
        return temp;
    }

    /**
     * Return "[outline : 1]1:1" Style String
     */
    public String toString() {
        return "[outline : " + getOutlineLevel() + "]" + getFirstIndex() + ":"
                + getLastIndex();
    }

    public final void setResized(boolean isResized, boolean isStandardWidthApplied) {
        if (isResized) {
            option |= 0x400;
        } else {
            option &= ~0x400;
        }

        // Only a resize with the flag false changes it: setResized(true, false) clears it, while
        // setResized(true, true) or any setResized(false, x) leaves it as it was.
        if (isResized && !isStandardWidthApplied) {
            this.isStandardWidthApplied = isStandardWidthApplied;
        }
    }

    public final void setFitToData(boolean fitToData) {
        if (fitToData) {
            option |= 0x800;
        } else {
            option &= ~0x800;
        }
    }

    public boolean isStandardWidthApplied() {
        return isStandardWidthApplied;
    }

    public void setStandardWidthApplied(boolean isStandardWidthApplied) {
        this.isStandardWidthApplied = isStandardWidthApplied;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setFirstIndex(int index) {
        this.firstIndex = (short) index;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = (short) lastIndex;
    }

    /**
     * Returns whether there are more than one intersect data.
     * 
     * @param firstIndex
     *            first column index
     * @param lastIndex
     *            last column index
     */
    public boolean intersects(int firstIndex, int lastIndex) {
        // Inclusive overlap test: span 3..5 against 5..8 gives 3 <= 8 and 5 >= 5, so true.
        return this.firstIndex <= lastIndex && this.lastIndex >= firstIndex;
    }

    /** Compares this object with the specified object for order. */
    public int compareTo(Object e) {
        if (e instanceof CVColInfo) {
            CVColInfo rc = (CVColInfo) e;
            // Returns 1 when the other span starts later, so sorting puts higher first indices
            // first, e.g. 7 before 2; anything not a CVColInfo compares as -1.
            return (rc.getFirstIndex() > getFirstIndex() ? 1
                    : (rc.getFirstIndex() < getFirstIndex() ? -1 : 0));
        }
        return -1;
    }

    public boolean equals(Object colInfoObject) {
        if (colInfoObject instanceof CVColInfo) {
            CVColInfo colInfo = (CVColInfo) colInfoObject;
            return colInfo.getFirstIndex() == getFirstIndex()
                    && colInfo.getLastIndex() == getLastIndex();
        } else
            return false;
    }
}
