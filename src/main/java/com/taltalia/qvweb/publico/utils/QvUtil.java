/*
 * Declares an empty utility class with every warning suppressed.
 */
package com.taltalia.qvweb.publico.utils;

@SuppressWarnings("all")
public class QvUtil {
}
