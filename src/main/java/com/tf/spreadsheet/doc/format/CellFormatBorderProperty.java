package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CVColor;

/**
 * Border property: a color property plus a border style byte.
 */
public class CellFormatBorderProperty extends CellFormatColorProperty {

    private byte border;

    /**
     * Creates an object.
     * @param type the type.
     * @param color the color.
     * @param border the border style.
     */
    public CellFormatBorderProperty(byte type, CVColor color, byte border) {
        super(type, color);
        this.border = border;
    }

    /**
     * gets the border style.
     * @return the border style.
     */
    public byte getBorder() {
        return this.border;
    }
    
    public CellFormatBorderProperty clone() { 
        // Calls clone on the color instead of sharing the reference.
        return new CellFormatBorderProperty(getType(), getColor().clone(), border);
    }
    
    public boolean equals(Object obj) {
        // The type and color are checked by super first. The cast and the style check run only
        // after that returns true.
        return super.equals(obj) ? ((CellFormatBorderProperty)obj).border == this.border : false;
    }
    
}
