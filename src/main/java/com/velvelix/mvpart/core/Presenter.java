/*
 * Presenter contract. The base activity and fragment call destroy when they tear down.
 */
package com.velvelix.mvpart.core;

public interface Presenter {

    void destroy();
}
