/*
 * Immutable time held as a long, with the two largest long values reserved for indefinite and
 * unresolved times. Text parses to one of these or to a plain number, and instances are compared
 * by their raw value.
 */
package com.tf.show.doc.anim;

public class AnimTime implements Comparable<AnimTime> {

    public static final AnimTime INDEFINITE = new AnimTime(9223372036854775806L);

    public static final AnimTime UNRESOLVED = new AnimTime(9223372036854775807L);

    public static final AnimTime ZERO = new AnimTime(0);

    public static final AnimTime MINUS_INFINITY = new AnimTime(-9223372036854775808L);

    private final long value;

    public AnimTime(long value) {
        this.value = value;
    }

    public AnimTime(String value) {
        this(parse(value));
    }

    public long value() {
        return value;
    }

    public boolean isIndefinite() {
        return equals(INDEFINITE);
    }

    public static AnimTime valueOf(long value) {
        return new AnimTime(value);
    }

    /**
     * Returns the indefinite value for the word "indefinite", the parsed number for numeric text,
     * and the unresolved value for anything else, including null.
     */
    private static long parse(String value) {
        if ("indefinite".equals(value)) {
            return INDEFINITE.value;
        }

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
        }

        return UNRESOLVED.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AnimTime) {
            return this.value == ((AnimTime) o).value();
        }
        return false;
    }

    @Override
    public int compareTo(AnimTime o) {
        long thisVal = this.value();
        long anotherVal = o.value();
        // Uses raw ordering, so INDEFINITE sorts just below UNRESOLVED and above every ordinary
        // time, while MINUS_INFINITY sorts lowest.
        return (thisVal > anotherVal ? 1 : (thisVal == anotherVal ? 0 : -1));
    }

    @Override
    public String toString() {
        return isIndefinite() ? "indefinite" : Long.toString(value);
    }
}
