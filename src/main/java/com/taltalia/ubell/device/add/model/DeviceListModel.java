/*
 * Turns the LAN devices reported by DeviceBindManager into list items for the device-list screen.
 * It keeps only devices that pass an OEM id check and copies just the umid of each.
 */
package com.taltalia.ubell.device.add.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.util.Logger;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.ubell.device.add.bean.DeviceAddItem;
import com.taltalia.ubell.device.add.contract.DeviceListContract;
import com.taltalia.ubell.publico.device.DeviceBindManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DeviceListModel extends BaseModel2 implements DeviceListContract.ListModel {
    @Override
    public Observable<List<DeviceAddItem>> loadDevices() {
        // The mapping runs on each emitted list; an empty list maps to an empty result.
        return DeviceBindManager.getInstance().listLanDevices().map(list -> {
            List<DeviceAddItem> result = new ArrayList<>();
            for (QvDevice qvDevice : list) {
                // Only devices whose OEM id matches are listed
                if ("G0060".contains(qvDevice.getOemid())) {
                    DeviceAddItem deviceAddItem = new DeviceAddItem();
                    deviceAddItem.setUmid(qvDevice.getUmid());
                    result.add(deviceAddItem);
                } else {
                    Logger.info("filter: " + qvDevice.getUmid());
                }
            }
            return result;
        });
    }
}
