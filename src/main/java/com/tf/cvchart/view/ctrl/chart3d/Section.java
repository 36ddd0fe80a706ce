/*
 * Sorts an angle in degrees into one of eight 45-degree sectors (Minor, codes 10 to 17) and folds
 * sectors into four 90-degree groups (Major, codes 1 to 4) centred on 0, 90, 180 and 270 degrees.
 */
package com.tf.cvchart.view.ctrl.chart3d;

public class Section {
    /**
     * Example: 100 degrees gives sector 12, so group 2; 350 degrees gives sector 17, so group 1,
     * the same group as sector 10.
     */
    public static byte Major(int degree) {
        byte minor = Minor(degree);

        switch (minor) {
            case 10:
            case 17:
            default: return 1;

            case 11:
            case 12: return 2;

            case 13:
            case 14: return 3;

            case 15:
            case 16: return 4;
        }
    }

    public static byte Minor(int degree) {
        // Any value under 45 gives 10, so negative angles fall into the first sector; 315 and
        // above gives 17.
        return (byte) ((degree < 45) ? 10 : ((degree < 90) ? 11 : ((degree < 135) ? 12 : ((degree < 180) ? 13 : ((degree < 225) ? 14 : ((degree < 270) ? 15 : ((degree < 315) ? 16 : 17)))))));
    }
}
