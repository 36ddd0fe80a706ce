/*
 * Holds a data marker's type and its foreground and background color indexes exactly as given,
 * with a size fixed at 100 because no constructor argument or setter changes it.
 */
package com.tf.cvchart.view.ctrl.data;

public class MarkerFormat {
    private short markerType,
                foreColorIndex,
                backColorIndex;
    private int markerSize;

    public MarkerFormat( short markerType, short foreColorIndex, short backColorIndex ) {
        this.markerType = markerType;
        this.foreColorIndex = foreColorIndex;
        this.backColorIndex = backColorIndex;
        this.markerSize = 100;
    }

    public short getMarkerType() {
        return markerType;
    }

    public short getForeColorIndex() {
        return foreColorIndex;
    }

    public short getBackColorIndex() {
        return backColorIndex;
    }

    public int getMarkerSize() {
        return markerSize;
    }
}
