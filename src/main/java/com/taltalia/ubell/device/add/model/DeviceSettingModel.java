/*
 * Empty model: as a DeviceConfigContract.ConfigView it fits QrScanPresenter's first constructor
 * argument.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.device.add.contract.DeviceConfigContract;

public class DeviceSettingModel extends BaseModel2 implements DeviceConfigContract.ConfigView {
}
