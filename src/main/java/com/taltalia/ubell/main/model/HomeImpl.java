/*
 * Empty model implementing HomeView, which adds no methods to Model.
 */
package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.main.contract.HomeContract;

public class HomeImpl extends BaseModel2 implements HomeContract.HomeView {
}
