/*
 * Two values, Edit and Normal, naming an editing state and the ordinary state.
 */
package com.taltalia.ubell.publico.entity;

public enum EditMode {
    Edit, Normal
}
