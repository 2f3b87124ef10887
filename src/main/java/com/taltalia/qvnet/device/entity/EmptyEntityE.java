/*
 * Declares an empty class with no fields or methods, so instances carry no state.
 */
package com.taltalia.qvnet.device.entity;

public class EmptyEntityE {
}
