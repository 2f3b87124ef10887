/*
 * Runs the final add-device step. It validates the input against the local device cache, then
 * chains the model's calls (wait for online status, bind, check), and on success saves the device
 * and shows the adding view. Two pieces of state set beforehand shape the run: skipCheck from
 * onAddResult decides whether binding runs in edit mode and whether the uid is saved, and
 * deviceEntity from onDeviceInfo picks the message for a wrong password. Failures arrive as
 * ExtError result codes that map to toast messages.
 */
package com.taltalia.ubell.device.add.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.ubell.device.add.bean.DeviceAddInfo;
import com.taltalia.ubell.device.add.contract.DeviceAddContract;
import com.taltalia.ubell.publico.base.RequestObserver;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceEntity;
import com.thomson.smartconnect.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceAddPresenter extends BasePresenter<DeviceAddContract.AddModel, DeviceAddContract.AddView> implements DeviceAddContract.AddPresenter {
    /**
     * Set by onAddResult before onDeviceAdded. It is false by default, so binding gets isEdit true
     * and the device is saved afterwards.
     */
    private boolean skipCheck;
    private DeviceEntity deviceEntity = null;

    public DeviceAddPresenter(DeviceAddContract.AddModel model, DeviceAddContract.AddView view) {
        super(model, view);
    }

    @Override
    public void onAddResult(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    @Override
    public void onDeviceAdded(DeviceAddInfo deviceInfo) {
        if (!validateInput(deviceInfo))
            return;

        getView().showLoading();
        // Each step starts only after the previous one emits, and an error at any step skips the
        // rest and reaches handleExtError. Results are observed on the main thread because they
        // touch the view.
        getModel().addDevice(deviceInfo).flatMap(status -> addWhenOnline(deviceInfo, status))
                .flatMap(result -> verifyDevice(deviceInfo, result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<Boolean>(disposables, this, true) {
                    @Override
                    public void handleNext(Boolean result) {
                        // With skipCheck true, the uid is not written to the cache; the loading
                        // and adding views change either way.
                        if (!skipCheck) getModel().saveDevice(deviceInfo);
                        getView().hideLoading();
                        getView().showAdding();
                    }

                    @Override
                    public void handleExtError(EmitterUtils.ExtError extError) {
                        getView().hideLoading();
                        switch (extError.getResult()) {
                            case 100101119:
                                getView().showToastRes(R.string.key_unauthorized);
                                break;
                            case 100152003:
                                // The wrong-password code is split by comparing the typed auth
                                // code with the stored entity's password: if they are equal, the
                                // default-password hint is shown, otherwise the incorrect-password
                                // text. With no entity set, the incorrect-password text is shown.
                                if (deviceEntity != null && deviceEntity.getPassword().equals(deviceInfo.getAuthCode()))
                                    getView().showToastRes(R.string.key_password_default_hint);
                                else
                                    getView().showToastRes(R.string.key_password_incorrect);
                                break;
                            case 100152005:
                                getView().showToastRes(R.string.key_device_offline);
                                break;
                            default:
                                // Any other code falls back to RequestObserver's own handling.
                                super.handleExtError(extError);
                                break;
                        }
                    }
                });
    }

    private ObservableSource<Boolean> addWhenOnline(DeviceAddInfo deviceInfo, Integer status) throws Exception {
        // Only a status above 0 counts as online. A -1 (no status ever read) or any other value at
        // or below 0 becomes error 100152005, which shows the offline toast.
        if (status > 0) {
            return getModel().addDeviceWithOption(deviceInfo, !skipCheck);
        } else {
            return Observable.error(new EmitterUtils.ExtError("", "", 100152005));
        }
    }

    /**
     * The bind result is ignored; the check runs once binding emits.
     */
    private ObservableSource<Boolean> verifyDevice(DeviceAddInfo deviceInfo, Boolean result) throws Exception {
        return getModel().checkDevice(deviceInfo);
    }

    @Override
    public void onDeviceInfo(DeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows. Name, user name
     * and uid must be non-empty, then no cached device may share the name or the uid. For each
     * device the name is tested before the cid, so a device matching both reports the name clash.
     */
    private boolean validateInput(DeviceAddInfo deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo.getName())) {
            getView().showToastRes(R.string.key_device_name_empty_hint);
            return false;
        }
        if (TextUtils.isEmpty(deviceInfo.getUsername())) {
            getView().showToastRes(R.string.key_user_name_empty_hint);
            return false;
        }
        if (TextUtils.isEmpty(deviceInfo.getUid())) {
            getView().showToastRes(R.string.key_uid_empty_hint);
            return false;
        }
        List<Device> deviceList = CacheDao.queryAll();
        for (Device device : deviceList) {
            if (device.getDeviceName().equals(deviceInfo.getName())) {
                getView().showToastRes(R.string.key_device_name_exist_hint);
                return false;
            }
            if (device.getCid().equals(deviceInfo.getUid())) {
                getView().showToastRes(R.string.key_uid_exist_hint);
                return false;
            }
        }
        return true;
    }
}
