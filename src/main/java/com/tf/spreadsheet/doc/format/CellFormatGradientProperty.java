package com.tf.spreadsheet.doc.format;

/**
 * Property carrying a Gradient.
 */
public class CellFormatGradientProperty extends CellFormatProperty {

    private Gradient gradient;

    /**
     * Creates an object.
     * 
     * @param type the type.
     * @param gradient the gradient.
     */
    public CellFormatGradientProperty(byte type, Gradient gradient) {
        super(type);
        this.gradient = gradient;
    }
    
    public CellFormatGradientProperty clone() {
        // Calls clone on the gradient, so the gradient must be non-null.
        return new CellFormatGradientProperty(this.type, this.gradient.clone());
    }

}
