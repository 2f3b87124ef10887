package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.device.add.contract.DeviceSearchContract;

/**
 * Declares no members of its own. All behaviour comes from BaseModel2.
 */
public class WifiSetupModel extends BaseModel2 implements DeviceSearchContract.SearchView {
}
