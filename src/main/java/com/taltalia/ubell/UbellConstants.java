/*
 * Holds shared constants, where ONE is the boxed Integer value 1.
 */
package com.taltalia.ubell;

public final class UbellConstants {
    public static final Integer ONE = 1;

}
