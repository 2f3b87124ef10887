/*
 * Subclasses get the title bar activity unchanged; no members are added.
 */
package com.taltalia.ubell.publico.base;

import com.velvelix.mvpart.core.Presenter;

public abstract class TitlebarBaseDeviceActivity<P extends Presenter> extends TitlebarBaseActivity<P> {

}
