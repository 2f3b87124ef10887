/*
 * Tests or changes one bit of a long and returns the new value, leaving the input untouched.
 */
package com.taltalia.ubell.publico.util;

/**
 * Reads and writes single bits of a long holding switch states; bit 0 is the lowest.
 */
public class BitFlagUtil {

    public static boolean isFlagSet(long flags, int bit) {
        // The bit should be 0 to 63; Java uses only the low six bits of a long shift, so bit 64
        // acts as bit 0.
        return (flags & (1L << bit)) != 0;
    }

    public static long setFlag(long flags, int bit, boolean set) {
        // For example, setFlag(5, 1, true) gives 7, and setFlag(7, 0, false) gives 6.
        return set ? flags | (1L << bit) : flags & ~(1L << bit);
    }
}
