/*
 * Lazily created singleton that carries out device configuration calls by forwarding each one to
 * the QvDeviceCore singleton and routing the returned RxJava Observable to the caller's listener.
 * Most methods follow one path: call the core, get an Observable of a status code or a typed
 * result, and pass it to one of the two dispatchResult overloads, which go to subscribeCode or
 * subscribeResult of BaseRequester. sendDeviceCommand subscribes itself so it can map errors to
 * codes. The preset methods go through runCgiAction, which owns a short-lived QvDeviceCgiCtrlCore
 * for each call.
 */
package com.taltalia.auth.impl;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.auth.base.BaseRequester;
import com.taltalia.devicecache.service.DeviceConfigService;
import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;

public class DeviceManager2 extends BaseRequester implements DeviceConfigService {
    private DeviceManager2() {
    }
    
    /**
     * The holder class is initialized by the JVM only on first access, so INSTANCE is built once,
     * on the first getInstance call, without explicit locking.
     */
    private static class DeviceManagerHolder {
        private final static DeviceManager2 INSTANCE = new DeviceManager2();
    }
    
    public static DeviceManager2 getInstance() {
        return DeviceManagerHolder.INSTANCE;
    }
    
    /**
     * Builds a throwaway device from the given address and new credentials rather than using a
     * stored one. Port 0 falls back to 443, so a call with port 0 targets ip:443. Ssid and Wi-Fi
     * password are Base64-encoded from their platform-default-charset bytes, so a null for either
     * throws NullPointerException before any request is made.
     */
    final void setWifiConfig(String ip, int port, String ssid,
                             String wifiPassword, String newUsername, String newPassword, final SimpleLoadListener listener) {
        QvDevice tmpDev = new QvDevice();
        tmpDev.setIp(ip);
        tmpDev.setCgiPort(port == 0 ? 443 : port);
        tmpDev.setUsername(newUsername);
        tmpDev.setPassword(newPassword);
        tmpDev.setTypeOfPwdEncrypted(1);
        dispatchResult(tmpDev, listener, QvDeviceCore.getInstance().setDeviceWifiInfo(tmpDev, Base64.encode(ssid.getBytes()),
                Base64.encode(wifiPassword.getBytes())));
    }
    
    /**
     * Pushes Wi-Fi settings to the device found by a LAN search, else to the device's own access
     * point (see DeviceWifiConfigListener). Blocks while the LAN search runs.
     */
    public void setWifiConfig(String ssid, String wifiPassword, String password, SimpleLoadListener listener) {
        DeviceWifiConfigListener onDevices = new DeviceWifiConfigListener();
        onDevices.ssid = ssid;
        onDevices.wifiPassword = wifiPassword;
        onDevices.password = password;
        onDevices.listener = listener;
        onDevices.deviceManager = this;
        // The LAN search runs here on the calling thread, and its result is passed straight to
        // onResult instead of arriving in a later callback, so every field above must be set
        // first.
        onDevices.onResult(new QvResult<>(QvDeviceCore.getInstance().getLanSearchDevices()));
    }

    @Override
    public void setDeviceName(QvDevice srcDevice, String deviceName, SimpleLoadListener listener) {
        dispatchResult(srcDevice, listener, QvDeviceCore.getInstance().setTimeZone(srcDevice, deviceName));
    }
    
    @Override
    public void setDevicePassword(QvDevice srcDevice, String oldPassword, String newPassword,
                                  SimpleLoadListener listener) {
        dispatchResult(srcDevice, listener, QvDeviceCore.getInstance().setTimeZone(srcDevice, oldPassword, newPassword));
    }
    
    @Override
    public void setDeviceAlarmEnabled(QvDevice srcDevice, boolean enable, SimpleLoadListener listener) {
        dispatchResult(srcDevice, listener,
                QvDeviceCore.getInstance().setSummerTime(srcDevice, enable ? 1 : 0));
    }
    
    @Override
    public void getDeviceAllInfo2(QvDevice srcDevice, LoadListener<QvDeviceAllInfo> loadListener) {
        dispatchResult(srcDevice, loadListener,
                QvDeviceCore.getInstance().getDeviceAllInfo(srcDevice));
    }
    
    @Override
    public void getDeviceTimeTitles(QvDevice srcDevice, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        dispatchResult(srcDevice, listener,
                QvDeviceCore.getInstance().getDeviceTimeTitle(srcDevice));
    }
    
    @Override
    public void rebootDevice(QvDevice device, SimpleLoadListener listener) {
        dispatchResult(device, listener,
                QvDeviceCore.getInstance().setDeviceUpgrade(device));
    }
    
    @Override
    public int getDeviceRunState(QvDevice device) throws IOException {
        return QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(device);
    }
    
    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        dispatchResult(device, listener,
                QvDeviceCore.getInstance().getDeviceUpgradeStatus(device));
    }

    @Override
    public void setDeviceFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int recordType, SimpleLoadListener listener) {
        dispatchResult(device, listener, QvDeviceCore.getInstance().setFps(device, fpsInfo, recordType));

    }

    @Override
    public void setDeviceWifi(QvDevice device, String ssId, String usePassword, String newPassword,
                              SimpleLoadListener listener) {
        QvDeviceAbility deviceAbility = QvSdkFacade.getInstance().getDeviceAbility(device);
        // A null ability counts as unsupported. Only support status 24 being true turns on
        // encoding.
        boolean isSHA256 = deviceAbility != null && deviceAbility.getSupportStatus(24);

        // Both passwords are either encoded or left raw, and the same flag goes to
        // modifyDevOuterAuthCode with them.
        String curPwd = isSHA256 ? QvEncrypt.EncodeDevicePassword(usePassword) : usePassword;
        String newPwd = isSHA256 ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword;

        // The core emits a QvDevice. Mapping every emission to 0 gives the Integer stream that
        // subscribeCode takes, and errors pass through the map unchanged.
        dispatchResult(device, listener, QvDeviceCore.getInstance().modifyDevOuterAuthCode(device, ssId, curPwd, newPwd, isSHA256)
                .map(new Function<QvDevice, Integer>() {
                    @Override
                    public Integer apply(QvDevice qvDevice) throws Exception {
                        return 0;
                    }
                }));
    }

    @Override
    public void sendDeviceCommand(String deviceIP, int port, String authCode, SimpleLoadListener listener) {
        final String defaultDeviceUser = "adminapp2";

        QvDevice tempDevice = new QvDevice();
        tempDevice.setIp(deviceIP);
        tempDevice.setUsername(defaultDeviceUser);
        tempDevice.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        tempDevice.setCgiPort(port);
        // Subscribed here rather than through dispatchResult so that a 401 can be told apart.
        // Callbacks run on the Android main thread. The listener is called once per onNext, and
        // not at all if the source completes without emitting.
        QvDeviceCore.getInstance().getDeviceSecret(tempDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvDevice>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QvDevice newDevice) {
                        listener.onResult(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are sorted only by message text. Exactly "401" gives code 401.
                        // Anything else, including a null message, is logged and reported as -1.
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(401);
                        } else {
                            LogUtil.printStackTrace(e);
                            listener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    
    @Override
    public void addPreset(QvDevice device, int channel, int value, SimpleLoadListener listener) {
        runCgiAction(device, listener, (core, resultListener) -> core.addPreset(channel, value, resultListener));
    }
    
    @Override
    public void deletePreset(QvDevice device, int channel, int value, SimpleLoadListener listener) {
        runCgiAction(device, listener, (core, resultListener) -> core.deletePreset(channel, value, resultListener));
    }
    /**
     * Overload for plain status codes. Which overload runs is fixed at compile time by the static
     * type of the listener argument.
     */
    private void dispatchResult(QvDevice tmpDev, SimpleLoadListener listener, io.reactivex.Observable<Integer> source) {
        subscribeCode(listener, source);
    }

    private <T> void dispatchResult(QvDevice tmpDev, LoadListener<T> listener, io.reactivex.Observable<T> source) {
        subscribeResult(listener, source);
    }

    /**
     * Single-method callback, so addPreset and deletePreset can pass lambdas that run one
     * operation on the core prepared by runCgiAction.
     */
    interface DeviceCgiAction {
        void execute(QvDeviceCgiCtrlCore core, SimpleLoadListener listener);
    }

    /**
     * createCgiCtrl runs before the action, which uses that core. The wrapping listener deletes
     * the core before forwarding the code, so the core lives until the action reports back.
     * Deletion happens only in that callback.
     */
    private void runCgiAction(QvDevice device, final SimpleLoadListener listener, DeviceCgiAction action) {
        final QvDeviceCgiCtrlCore core = new QvDeviceCgiCtrlCore(device);
        core.createCgiCtrl();
        action.execute(core, new SimpleLoadListener() {
            @Override
            public void onResult(int errorCode) {
                core.deleteDeviceCtrlCore();
                listener.onResult(errorCode);
            }
        });
    }

}
