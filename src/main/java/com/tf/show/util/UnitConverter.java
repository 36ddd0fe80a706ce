package com.tf.show.util;

/**
 * UnitConverter converts value of number between different kinds of units.
 */
public class UnitConverter {

    /**
     * No instances; all methods are static.
     */
    private UnitConverter() {
    }

    /**
     * Converts value based on given unit between different units. Returns value of given unit
     * converted into other unit. CAUTION: It could have precision problem due to unit is inch or
     * centimeter.
     * 
     * @param value value of the given unit
     * @param srcUnit base unit of the value
     * @param destUnit unit to convert the value
     * @return value of given unit converted into other unit
     */
    public static final double convert(double value, int srcUnit, int destUnit) {
		// Converts through twentieths of a point: the first switch scales into them and the second
		// scales out. Unit codes without a case, such as 2, count as that unit already. Example: 3
		// points to inches is 60 / 1440.
		if (srcUnit != destUnit) {
			switch (srcUnit) {
			case 0 /* inch */:
				value = value * 20.0 * 72.0;
				break;
			case 1 /* centimeter */:
				value = value * 20.0 * 72.0 * 0.39357682619647355;
				break;
			case 3 /* EMU */:
				value = value * 20.0 / 12700.0;
				break;
			case 4 /* POINT */:
				value *= 20.0;
				break;
			default:
				break;
			}
			switch (destUnit) {
			case 0 /* inch */:
				value /= 1440.0;
				break;
			case 1 /* centimeter */:
				value /= 566.7506297229219;
				break;
			case 3 /* EMU */:
				value = value * 12700.0 / 20.0;
				break;
			case 4 /* POINT */:
				value /= 20.0;
				break;
			default:
				break;
			}
		}
		return value;
	}
    
    /**
     * Converts an integer value between units, rounding the result.
     */
    public static final int convert(int value, int srcUnit, int destUnit) {
        // Rounds halves up.
        return (int) Math.round( convert((double) value, srcUnit, destUnit));
    }
    
    /**
     * convert ppt internal unit(0.25 point) to 0.1pt.
     */
    public static final int pptToLog(long value) {
        // Example: 10 quarter points gives 25; fractions are truncated toward zero.
        return (int) (value / 4.0 * 10.0);
    }
}
