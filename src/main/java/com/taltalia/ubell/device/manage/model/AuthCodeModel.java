/*
 * Sends a password change for the device named by the inherited cid to DeviceManager, passing the
 * old and new values and the caller's listener through unchanged.
 */
package com.taltalia.ubell.device.manage.model;

import com.taltalia.devicecache.DeviceManager;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.device.manage.contract.PasswordContract.PasswordModifyView;
import com.taltalia.ubell.device.manage.common.DeviceModel;

/**
 * 文件描述：设备认证类
 */
public class AuthCodeModel extends DeviceModel implements PasswordModifyView {

    @Override
    public void modifyPassword(String oldPsd, String newPsd, SimpleLoadListener listener) {
        DeviceManager.getInstance().modifyPassword(cid, oldPsd, newPsd, listener);
    }

}
