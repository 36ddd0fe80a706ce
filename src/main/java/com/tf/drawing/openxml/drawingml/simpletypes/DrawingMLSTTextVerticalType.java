package com.tf.drawing.openxml.drawingml.simpletypes;

public enum DrawingMLSTTextVerticalType {
    /* Horizontal text */
    horz("horz", 0),
    /* Determine if any EastAsian text exists and apply WordArtVert to vertical text areas. If EastAsian text exists and there is more than one text areas that is vertical then vert270 must be applied to the non east asian text. */
    eaVert("eaVert", 1),
    /* All text flows vertically */
    vert("vert", 6),
    /* All text flows vertically; 270 rotated text only */
    vert270("vert270", 7),
    /* Rotate all text 270 degrees */
    wordArtVertRtl("wordArtVertRtl", 8),
    /* Rotate 270 all text but Latin and East Asian */
    mongolianVert("mongolianVert", 9),
    /* Rotate 270 only EastAsian text lines */
    wordArtVert("wordArtVert", 10);
    
    private String name = null;
    /**
     * This value is a separate PowerPoint 2003 code, not the ordinal. Codes skip 2 to 5, so
     * ordinal() cannot stand in for it.
     */
    private Integer value;
    
    /**
     * The constructor parameter shadows the field of the same name; the annotation only silences
     * that warning.
     */
    @SuppressWarnings("hiding")
    private DrawingMLSTTextVerticalType(String name, Integer value) {
        this.name = name;
        this.value = value;
    }
    
    /**
     * Matching is exact and case-sensitive. Unknown text, including null, throws
     * IllegalArgumentException.
     */
    public static DrawingMLSTTextVerticalType fromString(String n) {
        for (DrawingMLSTTextVerticalType txtVert : values()) {
            if (txtVert.name.equals(n)) {
                return txtVert;
            }
        }
        
        throw new IllegalArgumentException(n);
    }
    
    public Integer getPPT2003Value() {
        return value;
    }
}
