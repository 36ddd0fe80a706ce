/*
 * Holds an area's automatic fill color index together with the LineFormat for its border. Each
 * constructor builds a fresh LineFormat, and the no-argument and two-argument forms give it weight
 * 0.
 */
package com.tf.cvchart.view.ctrl.data;

public class AreaFormat {
    private int autoColorIndex;
    LineFormat lineFormat;

    public AreaFormat(){
        this.lineFormat = new LineFormat();
        this.autoColorIndex = 0;
    }

    /**
     * The first argument becomes the border line's color index, not a fill color.
     */
    public AreaFormat( int foreColorIndex, int autoColorIndex ) {
        this.lineFormat = new LineFormat( (short)0, foreColorIndex );
        this.autoColorIndex = autoColorIndex;
    }

    public AreaFormat( short autoLineWeight, int lineColorIndex, int autoColorIndex ) {
        this.lineFormat = new LineFormat(autoLineWeight, lineColorIndex);
        this.autoColorIndex = autoColorIndex;
    }

    public int getAutoColorIndex() {
        return autoColorIndex;
    }

    public LineFormat getLineFormat() {
        return lineFormat;
    }
}
