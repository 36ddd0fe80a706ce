package com.tf.cvchart.doc.util;

/**
 * This class has color maps, and returns a default color.
 */
public class ChartColorMap {
    
    /**
     * Table of the index of colors for filling the elements. 
     */
    public static final byte [] fillColorMap = {40, 41, 42, 43, 44, 45, 46, 47,
        48, 49, 50, 51, 52, 53, 54, 55, 29, 36, 35, 34, 37, 32, 38, 33, 
            21, 20, 18, 25, 17,  9, 14, 23,  4, 19,  3,  2,  1, 30,  6, 
                7,  0, 39, 16, 27, 13, 26, 24, 28,  8, 11,  5, 10, 22,
                  12, 31, 15};
    
    /**
     * Table of the index of colors for marking the elements. 
     */
    public static final byte[] markColorMap = {48, 49, 50, 51, 52, 53, 54, 55,
        29, 36, 35, 34, 37, 32, 38, 33, 21, 20, 18, 25, 17,  9, 14, 23, 
            4, 19,  3,  2,  1, 30,  6,  0, 39, 16, 27, 13, 26, 24, 28,
                8, 11,  5, 10, 22, 12, 31, 15, 40, 41, 42, 43, 44, 45,
                  46, 47};
    
    /**
     * Returns a default color with the given index for drawing primitives.
     * 
     * @param elementId  - the identifier of element to draw (0: fill, 1: mark).
     * 
     * @param index      - the index of color group.
     * 
     * @param series     - the series.
     * 
     * @param isRepeat   - if true and series is not negative, the series is used instead of the index.
     * 
     * @return  the default color, or 0 for an unknown element.
     */
    public static final byte getDefaultColor(byte elementId, int index, int series, boolean isRepeat) {
        
        // An unknown elementId matches no case, so 0 is returned.
        byte colorIndex = 0;
        switch(elementId) {
            
            case 0: // fill
                {
                    // Any negative series means no series, and the index is then used as given.
                    // Without isRepeat the series is ignored.
                    if(isRepeat && series > -1) {
                        index = series;
                    }
                    
                    // The index wraps at the table length. fillColorMap has 56 entries, so index
                    // 57 picks entry 1. The index must not be negative, because % keeps the sign
                    // and the lookup would throw.
                    colorIndex = fillColorMap[index % fillColorMap.length];
                    
                    break;
                }
                
            case 1: // mark
                {
                    if(isRepeat && series > -1) {
                        index = series;
                    }
                    
                    // markColorMap is wrapped by its own length, which is not assumed equal to the
                    // fill table's.
                    colorIndex = markColorMap[index % markColorMap.length];
                    
                    break;
                }
        }
        
        return colorIndex;
    }
    
}
