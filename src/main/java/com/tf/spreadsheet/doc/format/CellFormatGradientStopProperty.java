/*
 * Holds a list of gradient stops under a property type. The type-only constructor starts with an
 * empty list of initial capacity 3, and clone builds a new list holding a clone of each stop.
 */
package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

public class CellFormatGradientStopProperty extends CellFormatProperty {

    private List<GradientStop> items;

    /**
     * Creates an object.
     * 
     * @param type the type.
     * @param items the gradient items.
     */
    public CellFormatGradientStopProperty(byte type, List<GradientStop> items) {
        super(type);
        // The list is stored by reference, so later changes by the caller show up in this
        // property.
        this.items = items;
    }

    /**
     * Creates an object.
     * 
     * @param type the type.
     */
    public CellFormatGradientStopProperty(byte type) {
        super(type);

        items = new ArrayList<GradientStop>(3);
    }
    
    public CellFormatGradientStopProperty clone() {
        // A null item list stays null in the clone instead of becoming an empty list.
        List<GradientStop> list = null;
        if (items != null) {
            list = new ArrayList<GradientStop>(items.size());
            for (int i = 0; i < items.size(); i++) {
                // Each stop is cloned, so editing a stop in the copy leaves the original property
                // untouched.
                list.add(items.get(i).clone());
            }
        }
        return new CellFormatGradientStopProperty(type, list);
    }

}
