/*
 * Looks up the ColorSchemeKey for a scheme color name and returns that key's numeric index, so
 * callers get an integer slot.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorSchemeKey;

/**
 * IDrawingMLSchemeColorGetter implementation class for drawingML
 */
public class DrawingMLSchemeColorGetter implements IDrawingMLSchemeColorGetter {

    public int convertColorSchemeIndex(String colorIndex) {
        ColorSchemeKey key = ColorSchemeKey.getKey(colorIndex);
        return key.getIndex();
    }
}
