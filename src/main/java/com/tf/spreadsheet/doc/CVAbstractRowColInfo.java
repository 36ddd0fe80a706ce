package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.IRowColInfo;
/**
 * It implements informations of a row or a column. It can have the following
 * informations. They can be obtained with getXXX() methods.<br> - size - index
 * - outline level - formatIndex - is hidden<br>
 * 
 */
public class CVAbstractRowColInfo implements IRowColInfo {
    /** Size of CVRowColInfo */
    protected short size;
    protected short cellFormatIndex;
    /**
     * Packs per-row/col flags: the low four bits hold the outline level, 0x10 is collapsed and
     * 0x20 is hidden. CVColInfo adds 0x400 and 0x800 on top of these.
     */
    protected short option;

    public CVAbstractRowColInfo(short size, short cellFormatIndex) {
        this.size = size;
        this.cellFormatIndex = cellFormatIndex;
        option = 0;
    }

    public CVAbstractRowColInfo(CVAbstractRowColInfo rc) {
        this.size = rc.size;
        this.cellFormatIndex = rc.cellFormatIndex;
        this.option = rc.option;
    }

    /**
     * Return size of this row/col<br>
     * "0" means it is hidden.
     */
    public final short getSize() {
        // The hidden flag makes the size read as 0, but the stored size stays as it was, so
        // clearing the flag brings the old size back.
        return ((option & 0x20) == 32) ? 0 : getSizeIgnoreHidden();
    }

    /**
     * Return size of this row/col <br>
     * Hidden column will return proper size. (not zero)
     */
    public final short getSizeIgnoreHidden() {
        return size;
    }

    /**
     * Set to this row/col.<Br>
     * Even if this row/col is hidden, this size will be retained.
     * 
     * @param size
     *            height (distance between lines) of this row or this col.
     */
    public final void setSize(short size) {
        this.size = size;
    }

    /**
     * Return Cell Format Index.
     */
    public final short getCellFormatIndex() {
        return cellFormatIndex;
    }

    /**
     * Set this row/col Cell Format Index
     */
    public void setCellFormatIndex(short fmtIndex) {
        this.cellFormatIndex = fmtIndex;
    }

    /**
     * Return whether this Row/Col is hidden or not.
     */
    public final boolean isHidden() {
        // A row/col counts as hidden if the hidden flag is set or its stored size is zero.
        return (((option & 0x20) == 32) || (size == 0));
    }

    /**
     * When set to hidden, this row/col will be hidden, however it will retain
     * the original size.
     */
    public final void setHidden(boolean isHidden) {
        if (isHidden) {
            option |= 32;
        } else {
            option &= ~32;
        }
    }

    public final byte getOutlineLevel() {
        return (byte) (option & 0xf);
    }

    /**
     * outline_level must be 0..15. It is ORed in without masking, so a higher value would also set
     * the collapsed or hidden bits.
     */
    public final void setOutlineLevel(byte outline_level) {
        // clear outline level
        option &= ~0xF;
        // set outline level
        option |= (outline_level);
    }

    public final void setCollapsed(boolean collapsed) {
        if (collapsed) {
            option |= 16;
        } else {
            option &= ~16;
        }
    }

    /**
     * Row/Col cannot be usually have link to a style. However it can be
     * referenced when clone is used. so we clone cell format index
     */
    public Object clone() {
        CVAbstractRowColInfo rc = new CVAbstractRowColInfo(this);
        return rc;
    }

    /**
     * Size is not compared. Any option bit, such as an outline level, makes this non-default.
     */
    public boolean isDefault(short defFormat) {
        return getCellFormatIndex() == defFormat && option == 0;
    }
}
