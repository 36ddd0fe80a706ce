package com.tf.cvcalc.doc;

/**
 * The row information class of the sheet. Simply it is the list of rows.
 */
public class CVRowInfo extends CVAbstractRowColInfo {
    @Override
    public final Object clone() {
        return new CVRowInfo(this);
    }

    /** default constructor */
    protected CVRowInfo() {
        super((short) 0, (short) 0);
    }

    /** copy constructor */
    protected CVRowInfo(CVRowInfo info) {
        super(info);
    }
}
