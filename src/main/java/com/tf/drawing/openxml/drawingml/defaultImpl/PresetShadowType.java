/*
 * Parses the digits after the shdw prefix and keeps them only when they fall in 1 to 20.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The number of a DrawingML preset shadow (ST_PresetShadowVal shdw1 ... shdw20).
 */
public class PresetShadowType {

    /** 1 to 20 for shdw1 to shdw20, 0 for anything else. */
    public static int getShadowIdFromType(String prst) {
        if (prst != null && prst.startsWith("shdw")) {
            try {
                // For example, shdw7 gives 7 and shdw21 gives 0, while shdwx throws and lands in
                // the catch.
                int id = Integer.parseInt(prst.substring(4));
                return id >= 1 && id <= 20 ? id : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
