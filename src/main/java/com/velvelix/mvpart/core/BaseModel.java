package com.velvelix.mvpart.core;

/**
 * Name under which some models extend the base model; it adds nothing to BaseModel2.
 */
public abstract class BaseModel extends BaseModel2 {
}
