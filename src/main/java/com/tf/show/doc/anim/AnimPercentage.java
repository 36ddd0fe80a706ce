/*
 * Immutable percentage scaled so that 100000 is FULL and 25000 is QUARTER, with reserved values
 * for indefinite and the two infinities. Instances are ordered and compared by their raw int.
 */
package com.tf.show.doc.anim;

public class AnimPercentage implements Comparable<AnimPercentage> {

    public static  final AnimPercentage INDEFINITE = new AnimPercentage(2147483646);

    public static final AnimPercentage POSITIVE_INFINITY = new AnimPercentage(2147483645);

    public static final AnimPercentage NEGATIVE_INFINITY = new AnimPercentage(-2147483648);

    public static final AnimPercentage ZERO = new AnimPercentage(0);

    public static final AnimPercentage QUARTER = new AnimPercentage(25000);

    public static final AnimPercentage HALF = new AnimPercentage(50000);

    public static final AnimPercentage FULL = new AnimPercentage(100000);

    public static final AnimPercentage DOUBLE = new AnimPercentage(200000);

    private final int value;

    private AnimPercentage(int value) {
        this.value = validateRange(value);
    }

    public boolean isIndefinite() {
        return equals(INDEFINITE);
    }

    protected int validateRange(int value) {
        return value;
    }

    @Override
    public int compareTo(AnimPercentage o) {
        return Integer.compare(this.value, o.value);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AnimPercentage) {
            return this.value == ((AnimPercentage) o).value;
        }
        return false;
    }

    @Override
    public String toString() {
        return isIndefinite() ? "indefinite" : String.valueOf(value);
    }

    /**
     * Returns the shared constant for 0, 25000, 50000, 100000, 200000 and the indefinite value,
     * and a new instance for any other value. The infinity constants are not reused here.
     */
    public static AnimPercentage valueOf(int value) {
        return INDEFINITE.value == value ? INDEFINITE : FULL.value == value ? FULL : DOUBLE.value == value ? DOUBLE : HALF.value == value ? HALF : QUARTER.value == value ? QUARTER : ZERO.value == value ? ZERO : new AnimPercentage(value);
    }

    public static AnimPercentage valueOf(float value) {
        // The fraction is scaled and then truncated toward zero, so 0.25F gives 25000, which is
        // QUARTER.
        return valueOf((int) (value * 100000.0F));
    }

    public static AnimPercentage valueOf(String value) {
        // Unparseable text, including null, falls through to zero and yields ZERO.
        int val = 0;
        try {
            val = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // do nothing
        }
        return valueOf(val);
    }
}
