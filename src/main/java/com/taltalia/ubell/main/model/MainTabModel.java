/*
 * Empty model implementing SettingsModel, which adds no methods to Model.
 */
package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.main.contract.MainTabContract;

public class MainTabModel extends BaseModel2 implements MainTabContract.SettingsModel {
}
