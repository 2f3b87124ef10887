/*
 * Declares the device list screen's view, presenter and model roles, plus a callback for online
 * status. DeviceListModelImpl implements the model, delivering server devices through a
 * LoadListener and status changes as uid and status pairs.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.ubell.publico.entity.Device;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceListContract {
    interface DeviceListView extends View2 {
        void showLoading();

        void hideEmpty();

        void notifyDataSetChanged();

        void showDevices(List<Device> devices);

        void showEmpty();

        void showError();
    }

    interface DeviceListPresenter extends Presenter {

        void start();

        void reload();
    }

    interface DeviceListModel extends Model {
        void loadAuthDevices(LoadListener<List<Device>> loadListener);

        /**
         * DeviceListModelImpl registers a fresh QvCore listener on each call and forwards every
         * status event to this one.
         */
        void setDeviceOnlineStatusListener(OnlineStatusListener onlineStatusListener);

        List<Device> getLocalDevices();

        /**
         * DeviceListModelImpl fills in each device's online status in place and emits 0 when done.
         */
        Observable<Integer> saveDevicesLocally(List<Device> data);
    }

    interface OnlineStatusListener {
        /**
         * Receives the uid and status code unwrapped from a QvDeviceOnlineStatus.
         */
        void onQuery(String uid, int status);
    }
}
