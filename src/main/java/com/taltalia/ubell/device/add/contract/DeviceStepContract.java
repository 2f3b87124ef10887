/*
 * Declares the roles for one add-device step built on string key-value pairs. The model gets,
 * saves and removes values and reports readiness and takes an enabled flag. The presenter handles
 * start, loads, value and enabled changes, and validity, and the view shows values per key, moves
 * on, and shows or hides loading.
 */
package com.taltalia.ubell.device.add.contract;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

public interface DeviceStepContract {

    public interface StepView extends View2 {
        void showValue(String key, String value);
        void goNext();
        void showLoading2();
        void hideLoading2();
    }

    public interface StepPresenter extends Presenter {
        void onStart();
        void onDeviceLoaded(DeviceAddInfo device);
        void onValueChanged(String key, String value);
        void onEnabledChanged(boolean enabled);
        boolean isValid();
    }


    public interface StepModel extends Model {
        String getValue(String key);
        void saveValue(String key, String value);
        void removeValue(String key);
        void setEnabled(boolean enabled);
        boolean isReady();
    }
}
