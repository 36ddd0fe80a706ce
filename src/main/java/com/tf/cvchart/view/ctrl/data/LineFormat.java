/*
 * Holds a line's automatic weight, type and color index, all 0 in the no-argument form. No
 * constructor or setter sets the type, so getAutoLineType always returns 0.
 */
package com.tf.cvchart.view.ctrl.data;

public class LineFormat {

    private short autoLineWeight;   // default line weight
    private short autoLineType;     // default solid line
    private int autoLineColorIndex; // default color index

    public LineFormat() {
        this.autoLineWeight = 0x0000;
        this.autoLineType = 0x0000;
        this.autoLineColorIndex = 0;
    }

    /**
     * AreaFormat uses this form to build its border line.
     */
    public LineFormat( short autoLineWeight, int autoLineColorIndex ) {
        this.autoLineWeight = autoLineWeight;
        this.autoLineType = 0x0000;
        this.autoLineColorIndex = autoLineColorIndex;
    }

    public short getAutoLineWeight() {
        return this.autoLineWeight;
    }

    public short getAutoLineType() {
        return this.autoLineType;
    }

    public int getAutoLineColorIndex() {
        return this.autoLineColorIndex;
    }
}
