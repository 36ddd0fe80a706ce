package com.tf.cvchart.doc;

/**
 * The class for mathmatical calculation and converters.
 */
public class CVDocChartMathUtils {

    public CVDocChartMathUtils() {
    }

    /**
     * Returns the x offset value on downward axis from the angle.
     * @param radius
     * The distance between the radial axis to the center of plot area.
     * @param angle
     * The anngle position.
     * @return
     * The x offset value on downward axis
     */
    public static double calcXOffset(double radius, double angle) {
        // angle is in degrees, and it is converted before the cosine. For
        // example, radius 10 at 60 gives 5.
        return (radius * Math.cos(Math.toRadians(angle)));
    }

    /**
     * Returns the y offset value on downward axis from the angle.
     * @param radius
     * The distance between the radial axis to the center of plot area.
     * @param angle
     * The anngle position.
     * @return
     * The y offset value on downward axis
     */
    public static double calcYOffset(double radius, double angle) {
        return (radius * Math.sin(Math.toRadians(angle)));
    }

    /**
     * Returns the angle position from the anagle converted to the calculating
     * angle that the 0 angle position is on the right side and the angle goes up
     * to the inverted axis.
     * @param angle
     * The angle to be converted.
     * @param startAngle
     * The starting angle to be added.
     * @return angle position from the anagle
     */
    public static double getAbsoluteAngle(double angle, double startAngle) {
        // Flips the angle's direction and rotates it by 90. For example, angle 30 with start 0
        // gives 450 - 30 = 420, which normalizes to 60.
        return normalizeAngle(450 - (angle + startAngle));
    }

    /**
     * Returns the angle position that is the value between 0 and 359.
     * @param angle
     * The angle to get the normalized angle.
     * @return angle position that is the value between 0 and 359
     */
    public static double normalizeAngle(double angle) {
        // The integer quotient removes whole turns. For example, 370 gives 10 and 360 gives 0,
        // while -30 has quotient 0 and gives 330.
        int mod = (int)angle / 360;
        if (mod == 0) {
            if(angle < 0)
                return 360 + angle;
            else
                return angle;
        }
        double result = angle - (mod * 360);
        return result < 0 ? result + 360 : result;
    }

    /**
     * Sorts the double value array.
     * @param values
     * The double value array to be sorted.
     * @return
     * The sorted double value array.
     */
    public static final double[] sort(double[] values) {
        // Works on a copy, so the input array is left unchanged. The sort is ascending.
        double[] sorted = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            sorted[i] = values[i];
        }

        /** java bubble sort */
        for (int i = 0; i < sorted.length; i++) {
            for (int j = 0; j < sorted.length; j++) {
                if (!((j + 1) > sorted.length - 1)) {
                    double temp;
                    if (sorted[j] > sorted[j+1]) {
                        temp = sorted[j];
                        sorted[j] = sorted[j+1];
                        sorted[j+1] = temp;
                    }
                }
            }
        }
        return sorted;
    }

    /**
     * Converts the Double array data to the double array data.
     * Computes the null data.
     * @param doubles
     * The Double array data to be converted.
     * @return
     * The converted double array.
     */
    public static double[] convertDoubleObjToDouble(Double[] doubles) {
        if (doubles == null){
            return null;
        }
        double[] values = new double[doubles.length];
        for (int i = 0; i < values.length; i++) {
            // Null entries become 0. A null array gives null.
            values[i] = (doubles[i] == null ? 0 : doubles[i].doubleValue()) ;
        }
        return values;
    }

    /**
     * Sets or clears the bits of the mask in the value.
     * @param value The value.
     * @param bitMask The bit mask.
     * @param isSet Whether to set or clear the bits.
     * @return The changed value.
     */
    public static short setMaskValue(short value, short bitMask, boolean isSet) {
        // For example, value 0x00F0 with mask 0x0010 cleared gives 0x00E0.
        return isSet ? (short)(value | bitMask) : (short)(value & (~bitMask)) ;
    }

    /**
     * Returns whether the masked value shifted right equals 1.
     * @param value The value.
     * @param bitMask The bit mask.
     * @param rsh The right shift count.
     * @return Whether the masked bit is set.
     */
    public static boolean isMaskValue(short value, short bitMask, int rsh) {
        // True only when the shifted result is exactly 1. With mask 0x0006, rsh 1 and both bits
        // set, the result is 3, so it returns false.
        return ((value & bitMask) >> rsh) == 1;
    }

    public final static double LOG_TEN_BASE_E = Math.log(10);

    /**
     * Returns the log10 base logarithmic function of the value
     * @param value
     * The value to be outputed.
     * @return
     * The base 10 logarithmic function value.
     */
    public static double log10(double value) {
        return Math.log(value)/LOG_TEN_BASE_E;
    }

    /**
     * Returns the base logarithmic function of the value
     * @param value
     * The value to be outputed.
     * @return
     * The base 10 logarithmic function value.
     */
    public static double log103D(double value) {
        // Zero and negative values give 0 instead of -Infinity or NaN.
        return value<=0? 0: Math.log(value)/LOG_TEN_BASE_E;
    }

    /**
     * Returns the horizontal alignment value defined in Document type from 3DChart type.
     * @param hAlign
     * The horizontal alignment value defined in 3DChart
     * @return
     * The type value defined in Document
     */
    public static final int toHAlignmentValue(byte hAlign) {
        int result = 8388608;
        switch(hAlign) {
            case 2:
                result = 16777216;
                break;
            case 3:
                result = 33554432;
                break;
            case 4:
                result = 134217728;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the vertical alignment value defined in Document type from 3DChart type.
     * @param vAlign
     * The vertical alignment value defined in 3DChart.
     * @return
     * The type value defined in Document.
     */
    public static final int toVAlignmentValue(byte vAlign) {
        int result = 524288;
        switch(vAlign) {
            case 1:
                result = 0;
                break;
            case 3:
                result = 1048576;
                break;
            case 4:
                result = 2097152;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the angle is in the 1st quadrant. (if the angle is on the
     * boundary of each WI quadrant, returns true.)
     * @param angle
     * The angle to be checked.
     * @return
     * The angle is in the first quadrant.
     */
    public static boolean isAngleFirstParty(double angle) {
        double radian = Math.toRadians(angle);
        // Uses >= on all three tests, so boundary angles such as 0 count as first quadrant.
        return Math.sin(radian) >= 0
                && Math.cos(radian) >= 0
                && Math.tan(radian) >= 0;
    }

    /**
     * Returns the angle is in the 2nd quadrant. (if the angle is on the
     * boundary of each WI quadrant, returns false.)
     * @param angle
     * The angle to be checked.
     * @return
     * The angle is in the second quadrant.
     */
    public static boolean isAngleSecondParty(double angle) {
        double radian = Math.toRadians(angle);
        return Math.sin(radian) > 0 && Math.tan(radian) < 0;
    }

    /**
     * Returns the angle is in the 3rd quadrant. (if the angle is on the
     * boundary of each WI quadrant, returns false.)
     * @param angle
     * The angle to be checked.
     * @return
     * The angle is in the third quadrant.
     */
    public static boolean isAngleThirdParty(double angle) {
        double radian = Math.toRadians(angle);
        return Math.tan(radian) > 0 && Math.sin(radian) < 0;
    }

    /**
     * Returns the angle is in the 4th quadrant. (if the angle is on the
     * boundary of each WI quadrant, returns false.)
     * @param angle
     * The angle to be checked.
     * @return
     * The angle is in the fourth quadrant.
     */
    public static boolean isAngleFourthParty(double angle) {
        double radian = Math.toRadians(angle);
        double sin = Math.sin(radian);
        // The first test only requires a nonzero sine.
        return (sin != 0 || sin < 0)
                && Math.cos(radian) > 0 && Math.tan(radian) < 0;
    }
}
