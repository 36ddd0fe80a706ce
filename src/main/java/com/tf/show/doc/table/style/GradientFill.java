/*
 * Holds gradient stops in the order they were added, an angle defaulting to 360, and an optional
 * scaled value.
 */
package com.tf.show.doc.table.style;

import java.util.ArrayList;

class GradientFill {

    ArrayList<GradientStop> gsLst = new ArrayList<GradientStop>();
    Double angle = 360.0d;
    Long scaled = null;
}
