package com.tf.drawing.util;

/**
 * This class contains the util methods about the 'FlagSet' struct,
 * whose upper 16 bits mark the defined flags and lower 16 bits hold their values.
 */
public class FlagSet {

    public static final int getKeyField(int value) {
        // Flag n is defined when bit 16+n is set, and its value is bit n. For example, 0x00050001
        // defines flags 0 and 2, with flag 0 set and flag 2 clear.
        return (FlagSet.KEY_FIELD & value) >> 16;
    }

    public static final int getValueField(int value) {
        return FlagSet.VALUE_FIELD & value;
    }

    /** Returns -1 if the flag is undetermined, 1 if it is set and 0 otherwise. */
    public static final int getFlagState(int flagSet, int nFlag) {
        // -1 has every bit set and is taken to mean that all flags are undetermined.
        if (flagSet == -1) {
            return -1;
        } else if (FlagSet.isDefined(flagSet, nFlag) == false) {
            return -1;
        }
        int value = FlagSet.getValueField(flagSet);
        return FlagSet.contains(value, nFlag) ? 1
                : 0;
    }

    public static final boolean isDefined(int flagSet, int nFlag) {
        int key = getKeyField(flagSet);
        return contains(key, nFlag);
    }

    private static final boolean contains(int flag, int nFlag) {
        // nFlag is expected to be 0-15; Java uses only its low five bits for the shift.
        return ((1 << nFlag) & flag) != 0;
    }

    /** The key bitfield mask. */
    private final static int KEY_FIELD = 0xFFFF0000;

    /** The value bitfield mask. */
    private final static int VALUE_FIELD = 0x0000FFFF;

    /** Defines flag nFlag (bit 16+n) and sets its value (bit n). */
    public static final int setFlagState(int flagSet, int nFlag, boolean flag) {
        flagSet |= 1 << (16 + nFlag);
        return flag ? flagSet | (1 << nFlag) : flagSet & ~(1 << nFlag);
    }
}
