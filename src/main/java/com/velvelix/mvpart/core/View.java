package com.velvelix.mvpart.core;

/**
 * Name under which some contracts extend the base view; it adds nothing to View2, so any
 * activity or fragment implementing View2 serves it.
 */
public interface View extends View2 {
}
