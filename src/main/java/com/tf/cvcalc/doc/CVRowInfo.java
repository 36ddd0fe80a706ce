package com.tf.cvcalc.doc;

/**
 * The row information class of the sheet. Simply it is the list of rows.
 */
public class CVRowInfo extends CVAbstractRowColInfo {
    @Override
    public final Object clone() {
        // Cloning is not supported, and every call throws InternalError.
        throw new InternalError("Badly shrinked");
    }

    /** default constructor */
    protected CVRowInfo() {
        super(0, 0);
    }
}
