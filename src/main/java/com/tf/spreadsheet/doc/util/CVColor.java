/*
 * Holds a color as a type code, a value and a tint, and two colors are equal only when all three
 * match. The hash mixes only tint and value, so colors that differ just in type share a hash but
 * stay unequal.
 */
package com.tf.spreadsheet.doc.util;

public class CVColor {
    int type;
    int value;
    double tint;

    public CVColor(int type, int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * The two-argument constructor leaves tint at 0.0.
     */
    public CVColor(int type, int value, double tint) {
        this.type = type;
        this.value = value;
        this.tint = tint;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(tint);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + value;
        return result;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CVColor other = (CVColor) obj;
        if (type != other.type) {
            return false;
        }
        if (value != other.value) {
            return false;
        }
        // Comparing bit patterns treats 0.0 and -0.0 as different and NaN as equal to NaN.
        if (Double.doubleToLongBits(tint) != Double.doubleToLongBits(other.tint)) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new instance from the three field values.
     */
    @Override
    public CVColor clone() {
        return new CVColor(type, value, tint);
    }

}
