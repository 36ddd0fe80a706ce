package com.tf.spreadsheet.doc.format;

/**
 * Property carrying a single byte value.
 */
public class CellFormatByteProperty extends CellFormatProperty {

    private byte value;

    /**
     * Creates an object.
     * 
     * @param type the type.
     * @param value the value.
     */
    public CellFormatByteProperty(byte type, byte value) {
        super(type);
        this.value = value;
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // The cast runs only after super.equals has returned true.
        return super.equals(obj) ? ((CellFormatByteProperty) obj).value == this.value : false;
    }
    
    public CellFormatByteProperty clone() {
        return new CellFormatByteProperty(getType(), value);
    }

}
