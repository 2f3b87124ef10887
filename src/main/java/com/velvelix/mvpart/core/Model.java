/*
 * Model contract. BasePresenter.destroy calls destroy on the model once, then drops it.
 */
package com.velvelix.mvpart.core;

public interface Model {

    void destroy();
}
