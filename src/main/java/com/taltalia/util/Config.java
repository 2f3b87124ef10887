/*
 * All three stay 0 until start-up code assigns them.
 */
package com.taltalia.util;

/**
 * Input length limits set once at start-up.
 */
public class Config {
    public static int longLength;
    public static int maxLength;
    public static int shortLength;
}
