/*
 * Backs the password step by forwarding every call to the AppConfig singleton. isReady and
 * setEnabled read and write one on/off flag, and the other three methods work on a key-value store
 * of values keyed by network name. PasswordPresenter reads the flag to decide whether a typed
 * password is saved or removed.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.device.add.contract.DeviceStepContract;
import com.taltalia.ubell.publico.util.AppConfig;

public class SettingsModel extends BaseModel2 implements DeviceStepContract.StepModel {
    @Override
    public boolean isReady() {
        return AppConfig.getInstance().isAisPreview();
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppConfig.getInstance().setAisPreview(enabled);
    }

    @Override
    public String getValue(String key) {
        return AppConfig.getInstance().getSceneInfo(key);
    }

    @Override
    public void saveValue(String key, String value) {
        AppConfig.getInstance().putSceneInfo(key, value);
    }

    @Override
    public void removeValue(String key) {
        AppConfig.getInstance().removeSceneInfo(key);
    }
}
