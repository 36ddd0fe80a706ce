/*
 * Holds the maximum row and column outline levels and the row and column gut sizes as four short
 * fields, each written only through its own final setter, which stores the value unchanged with no
 * range check.
 */
package com.tf.cvcalc.doc;

public class CVGuts {
    public final void setMaxColOutlineLevel(short maxColOutlineLevel) {
        this.maxColOutlineLevel = maxColOutlineLevel;
    }

    public final void setMaxRowOutlineLevel(short maxRowOutlineLevel) {
        this.maxRowOutlineLevel = maxRowOutlineLevel;
    }

    public final void setSizeColGuts(short sizeColGuts) {
        this.sizeColGuts = sizeColGuts;
    }

    public final void setSizeRowGuts(short sizeRowGuts) {
        this.sizeRowGuts = sizeRowGuts;
    }
 
    private short maxColOutlineLevel;
    private short maxRowOutlineLevel;
    private short sizeColGuts;
    private short sizeRowGuts;
    
}
