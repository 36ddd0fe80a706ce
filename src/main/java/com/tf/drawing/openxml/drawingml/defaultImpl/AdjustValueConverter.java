/*
 * Rescales DrawingML adjust values to the Office Art range and returns them as an array ordered by
 * their names.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Map;
import java.util.TreeMap;

/**
 * Turns the adjust values of a DrawingML preset (a:avLst, 100000 = the full extent) into the
 * adjust values of the Office Art shape of the same type (21600 = the full extent).
 */
public class AdjustValueConverter {

    /**
     * The values in the order of their names (adj, or adj1, adj2 ...), or null when there are
     * none.
     */
    public static Integer[] toVMLValues(Map<String, Integer> adjustValues, Integer shapeType, int width, int height) {
        if (adjustValues == null || adjustValues.isEmpty()) {
            return null;
        }
        // The TreeMap orders the values by name, so adj1 comes before adj2 whatever order the
        // input map has.
        TreeMap<String, Integer> sorted = new TreeMap<String, Integer>(adjustValues);
        Integer[] values = new Integer[sorted.size()];
        int i = 0;
        for (Integer value : sorted.values()) {
            // Rounds after scaling: 50000 gives 10800 and -25000 gives -5400.
            values[i++] = Integer.valueOf((int) Math.round(value.intValue() * 21600d / 100000d));
        }
        return values;
    }
}
