/*
 * Derives the highlight colour for preset shadow 13 from its shadow colour; every other id yields
 * null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.ColorOperationGenerator;

/**
 * The second colour of a preset shadow. Only the double shadow (shdw13) has one: the shadow
 * colour lightened by half.
 */
public class PresetShadowUtil {

    public static DrawingMLMSOColor getShadowHighlight(int presetShadowId, DrawingMLMSOColor shadowColor) {
        if (presetShadowId != 13 || shadowColor == null) {
            return null;
        }
        // The tint operation is added to the clone, not to the shadowColor object the caller
        // passed in.
        DrawingMLMSOColor highlight = shadowColor.clone();
        highlight.addColorOperation(ColorOperationGenerator.createTint(0.5f));
        return highlight;
    }
}
