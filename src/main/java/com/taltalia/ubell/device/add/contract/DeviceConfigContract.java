/*
 * Declares the roles for the configuration step: a callback that moves forward or back and reports
 * the configured device, a presenter that takes name edits, and ConfigView, which extends Model
 * and adds nothing.
 */
package com.taltalia.ubell.device.add.contract;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

public interface DeviceConfigContract {
    public interface ConfigCallback extends View2 {
        void nextStep();
        void previousStep();
        void onConfigured(DeviceAddInfo device);
    }

    public interface ConfigPresenter extends Presenter {
        void onNameChanged(String name);
    }

    public interface ConfigView extends Model {
    }
}
