/*
 * Defines the roles for device settings screens. The security view shows a password prompt,
 * options, level, mode and error messages. The alarm-setting role is a presenter that toggles the
 * sound alarm and shows loading, success or error. UpgradeView is a model, despite its name: it
 * runs asynchronous device operations such as upgrade, status, version, reboot, reset and saving
 * AlarmSettings, each reporting back through a listener.
 */
package com.taltalia.ubell.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.ubell.device.manage.bean.AlarmSettings;
import com.taltalia.ubell.device.manage.common.DeviceActivityView;
import com.taltalia.ubell.device.manage.common.DevicePresenterContract;
import com.taltalia.ubell.device.manage.common.DeviceView;

public interface DeviceSettingContract {
    interface SecurityView extends DeviceActivityView {
        void showPasswordPrompt();

        void hidePasswordPrompt();

        void setSecurityOption(int position, boolean isChecked);

        void setSecurityEnabled(boolean enabled);

        void setSecurityLevel(int level);

        void showSecurityError(String tag);

        void setDefenseEnabled(boolean isEnabled);

        void showSecurityName(String deviceName);

        void setSecurityFlag(boolean enable);

        void showSecurityMessage(String message);

        void setSecurityMode(int mode);
    }

    interface AlarmSettingView extends DevicePresenterContract {
        void enableSoundAlarm();

        void disableSoundAlarm();

        void refresh();

        void setAlarmDuration(int duration);

        void showLoading();

        void setAlarmLevel(int level);

        void hideLoading();

        void showError();

        void showSuccess();

        void showAlarmMode();
    }

    /**
     * UpgradeView extends DeviceView, so its device comes from setDevice; DevicePresenter calls
     * this for its model when the presenter is created.
     */
    interface UpgradeView extends DeviceView {
        void setUpgradeProgress(int progress);

        void startUpgrade(int time, SimpleLoadListener l);

        void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> l);

        void checkUpgrade(SimpleLoadListener l);

        void saveAlarmSettings(AlarmSettings settings, SimpleLoadListener listener);

        void loadVersion(LoadListener<String> l);

        void loadDeviceInfo(SimpleLoadListener l);

        void resetDevice(SimpleLoadListener l);

        void rebootDevice(SimpleLoadListener listener);
    }
}
