package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * Possible values for the specification of a font inside the associated font
 * scheme The associated theme must define the actual font to be used for the
 * 'major' and 'minor' font choice.
 */
public enum DrawingMLSTFontCollectionIndex {
    /**
     * The major font associated with the theme.
     **/
    major(0, "major"),
    /**
     * The minor font associated with the theme.
     **/
    minor(1, "minor"),
    /**
     * Special value indicating to use no actual font when contained within an
     * <a:majorFont>, <a:minorFont> element.
     **/
    none(-1, "none");
    
    private String name = null;
    private int idx = -1; 
    
    private DrawingMLSTFontCollectionIndex(int i, String name) {
        this.idx = i; 
        this.name = name;
    }
    
    /**
     * Returns 0 for major, 1 for minor and -1 for none.
     */
    public int getIndex() {
        return idx;
    }
    
    /**
     * Returns the font collection index whose name matches the given string.
     * 
     * @param valueStr
     * @return
     */
    public static DrawingMLSTFontCollectionIndex fromString(String valueStr) {
        // Matching is exact and case-sensitive against the XML name. Unknown text, including null,
        // throws IllegalArgumentException.
        for (DrawingMLSTFontCollectionIndex fci : DrawingMLSTFontCollectionIndex.values()) {
            if (fci.name.equals(valueStr)) {
                return fci;
            }
        }
        throw new IllegalArgumentException(valueStr);
    }
}
