/*
 * Declares the search roles: a callback that starts and stops searching, a presenter told of each
 * device found, and SearchView, which extends Model and declares nothing.
 */
package com.taltalia.ubell.device.add.contract;

import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;

public interface DeviceSearchContract {
    public interface SearchCallback extends View2 {
        void startSearch();
        void stopSearch();
    }

    public interface SearchPresenter extends Presenter {
        void onDeviceFound(DeviceAddInfo device);
    }

    public interface SearchView extends Model {
    }
}
