package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CVColor;

/**
 * Property carrying a CVColor. Equality depends on the color type.
 */
public class CellFormatColorProperty extends CellFormatProperty {

    private CVColor color;

    /**
     * Creates an object.
     * @param type the type.
     * @param color the color.
     */
    public CellFormatColorProperty(byte type, CVColor color) {
        super(type);
        this.color = color;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        boolean b = false;
        if (super.equals(obj)) {
            CellFormatColorProperty prop = (CellFormatColorProperty) obj;
            // Colors of different types are never equal.
            if (prop.color.getType() != this.color.getType()) {
                b = false;
            } else {
                // only color types 1 and 3 compare their values
                if (color.getType() == 1
                        || color.getType() == 3) {
                    if (prop.color.getValue() == this.color.getValue()) {
                        b = true;
                    }
                } else {
                    // For all other color types, matching types alone make the colors equal.
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * gets the color.
     * @return the color.
     */
	public CVColor getColor() {
		return color;
	}
	
	public CellFormatColorProperty clone() {
		// Calls clone on the color, so the color must be non-null.
		return new CellFormatColorProperty(getType(), color.clone());
	}
}
