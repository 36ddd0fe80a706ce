/*
 * Derives the shadow geometry of a preset number from two small tables: perspective picks back,
 * front or none, and slant picks the tilt direction, while isLong marks the presets that use full
 * rather than half scale. Each public getter combines these, so all of them agree for the same id,
 * and ids outside the tables act as plain drop shadows.
 */
package com.tf.drawing.ui;

/**
 * The shadow settings of the preset shadows 1 to 20 (DrawingML shdw1 ... shdw20): drop shadows
 * (type 0), the double shadow 13 (type 1) and perspective shadows (type 2) that lie back (behind,
 * from the bottom edge) or front (in front, from the top edge), slanted left, right or not.
 */
public class StyleUIUtil {

    /** Perspective presets: 1 back, -1 front; 0 for a drop shadow. */
    private static int perspective(int id) {
        switch (id) {
            case 3: case 4: case 11: case 12: case 19: return 1;
            case 7: case 8: case 15: case 16: case 20: return -1;
            default: return 0;
        }
    }

    /** The slant of a perspective preset: -1 left, 1 right, 0 none. */
    private static int slant(int id) {
        switch (id) {
            case 3: case 7: case 11: case 15: return -1;
            case 4: case 8: case 12: case 16: return 1;
            default: return 0;
        }
    }

    /**
     * Presets 11, 12, 15 and 16 use scale 1.0 in the getters below; the other perspective presets
     * use 0.5.
     */
    private static boolean isLong(int id) {
        return id == 11 || id == 12 || id == 15 || id == 16;
    }

    public static int getShadowTypeFromUI(int id) {
        // Preset 13 is checked first; preset 3 gives 2 and preset 1 gives 0.
        return id == 13 ? 1 : perspective(id) != 0 ? 2 : 0;
    }

    /** The origin of the shadow as a ratio of the shape from its centre (x, y). */
    public static double[] getShadowOriginFromUI(int id) {
        int p = perspective(id);
        // x stays 0; a back preset gives y 0.5 and a front preset -0.5.
        return new double[] { 0, p == 0 ? 0 : p > 0 ? 0.5 : -0.5 };
    }

    public static double getShadowScaleXToXFromUI(int id) {
        return 1;
    }

    public static double getShadowScaleYToXFromUI(int id) {
        // Preset 3 has perspective 1, slant -1 and is short, so -1 * 0.5 * -1 = 0.5; preset 16 has
        // perspective -1, slant 1 and is long, so 1 * 1.0 * 1 = 1.
        return perspective(id) == 0 ? 0 : slant(id) * (isLong(id) ? 1.0 : 0.5) * -perspective(id);
    }

    public static double getShadowScaleYToYFromUI(int id) {
        int p = perspective(id);
        // Preset 3 gives 0.5 * -1 = -0.5 and preset 15 gives 1.0 * 1 = 1; drop shadows keep 1.
        return p == 0 ? 1 : (isLong(id) ? 1.0 : 0.5) * -p;
    }

    public static double getShadowPerspectiveYFromUI(int id) {
        return 0;
    }
}
