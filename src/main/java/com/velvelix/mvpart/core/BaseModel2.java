/*
 * Model base with empty hooks. onInit runs from the constructor, before any subclass fields are
 * initialized.
 */
package com.velvelix.mvpart.core;

public abstract class BaseModel2 implements Model {
    public BaseModel2() {
        onInit();
    }

    public void onInit() {
    }

    @Override
    public void destroy() {
    }
}
