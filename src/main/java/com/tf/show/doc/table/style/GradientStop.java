/*
 * Holds a gradient stop's position, color scheme key, shade and satMod, each possibly null.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.ColorSchemeKey;

final class GradientStop {

    Float shade, satMod;

    ColorSchemeKey key;

    Double pos;

}
