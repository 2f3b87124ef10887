/*
 * Singleton DeviceService that runs login, device binding, removal, renaming, listing and
 * dynamic-password calls against QvUserAuthCore. Each outcome goes to a LoadListener or
 * SimpleLoadListener. Callback-based core APIs are adapted by anonymous callbacks that copy the
 * response code; Observable-based ones go through the BaseRequester helpers. fetchDevice chains
 * calls: in no-login mode without a stored account, it registers an anonymous account and saves
 * its credentials in SpUtil. It then logs in through loginUser before returning the device.
 * Several branches depend on global flags in SDKConfig and SDKVariates.
 */
package com.taltalia.auth.impl;

import android.text.TextUtils;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.auth.base.BaseRequester;
import com.taltalia.devicecache.service.DeviceService;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserRepositoryImpl extends BaseRequester implements DeviceService {
    private UserRepositoryImpl() {}

    private static class UserHolder {
        private static final UserRepositoryImpl INSTANCE = new UserRepositoryImpl();
    }

    public static UserRepositoryImpl getInstance() {
        return UserHolder.INSTANCE;
    }

    @Override
    public void loginUser(String userName, String password, LoadListener<QvUser> listener) {
        // The password is sent only as its QvEncrypt.sha256 hash; authCode is left empty and type
        // is set to 0 for this login.
        QvUser user = new QvUser();
        user.setAccount(userName);
        user.setPwd(QvEncrypt.sha256(password));
        user.setAuthCode("");
        user.setType(0);

        // On failure the same result object carries only the error code, so getResult() stays
        // null.
        final QvResult<QvUser> result  = new QvResult<>();
        QvUserAuthCore.getInstance().userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader qvRespHeader, QvUser user) {
                result.setCode(qvRespHeader.getResult());
                result.setResult(user);
                listener.onResult(result);
            }

            @Override
            public void onFail(int errorCode) {
                result.setCode(errorCode);
                listener.onResult(result);
            }
        });
    }

    @Override
    public void fetchDevice(String umid, String deviceName, String devicePwd, LoadListener<QvDevice> listener) {
        final QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(deviceName);
        // The device password is stored encoded and marked with encryption type 1 before either
        // request path uses the device.
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(devicePwd));
        device.setTypeOfPwdEncrypted(1);

        // Anonymous registration happens only while no no-login user name is stored; once
        // onSuccess saves one, later no-login calls take the bindDevice branch.
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // A random UUID string becomes the new account's password. The core receives its hash,
            // while SpUtil keeps the plain value so that loginUser can hash it again.
            final String password = UUID.randomUUID().toString();
            QvUserAuthCore.getInstance().userFreeRegister(device, QvEncrypt.sha256(password), new QvUserAuthCore.UserFreeRegisterCallBack() {
                @Override
                public void onSuccess(QvUserFreeRegisterResp resp) {
                    String accountID = resp.getAccountName();
                    SpUtil.getInstance().setNoLoginUserName(accountID);
                    SpUtil.getInstance().setNoLoginPassword(password);

                    // Copies the credentials and model data returned for the device onto the local
                    // object. The bind path below copies the same ten fields, so the two lists
                    // must change together.
                    device.setPassword(resp.getDynamicPassword());
                    device.setPwdExpiredTime(resp.getPasswordExpired());
                    device.setDataEncodeKey(resp.getDataEncodeKey());
                    device.setIsDefaultOutAuthcode(resp.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(resp.getDefaultOutAuthCode());
                    device.setTransparentBasedata(resp.getTransparentBasedata());
                    device.setAuthCode(resp.getAuthCode());
                    device.setType(resp.getType());
                    device.setModel(resp.getModel());
                    device.setChannelNum(resp.getChannelNum());
                    QvDeviceHelper.getInstance().setDeviceModelInfo(device);

                    // The device is reported only when logging in with the new account returns
                    // code 0. Any other login code is passed on and the device is discarded,
                    // though the account stays saved in SpUtil.
                    loginUser(accountID, password, new LoadListener<QvUser>() {
                        @Override
                        public void onResult(QvResult<QvUser> result) {
                            if (result.getCode() == 0) {
                                listener.onResult(new QvResult<>(device));
                            } else {
                                listener.onResult(new QvResult<QvDevice>(result.getCode()));
                            }
                        }
                    });
                }

                @Override
                public void onFail(int errerCode) {
                    listener.onResult(new QvResult<>(errerCode));
                }
            });
        } else {
            QvUserAuthCore.getInstance().bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
                @Override
                public void onBindDevice(QvDevBindResp qvDevBindResp) {
                    device.setPassword(qvDevBindResp.getDynamicPassword());
                    device.setPwdExpiredTime(qvDevBindResp.getPasswordExpired());
                    device.setDataEncodeKey(qvDevBindResp.getDataEncodeKey());
                    device.setIsDefaultOutAuthcode(qvDevBindResp.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(qvDevBindResp.getDefaultOutAuthCode());
                    device.setTransparentBasedata(qvDevBindResp.getTransparentBasedata());
                    device.setAuthCode(qvDevBindResp.getAuthCode());
                    device.setType(qvDevBindResp.getType());
                    device.setModel(qvDevBindResp.getModel());
                    device.setChannelNum(qvDevBindResp.getChannelNum());
                    QvDeviceHelper.getInstance().setDeviceModelInfo(device);

                    listener.onResult(new QvResult<>(device));
                }

                @Override
                public void onFail(int errorCode) {
                    listener.onResult(new QvResult<QvDevice>(errorCode));
                }
            });
        }
    }

    @Override
    public void setDeviceEnabled(QvDevice device, boolean isDeviceShared, SimpleLoadListener listener) {
        // Every branch asks the core to remove the device from the account. Shared devices are
        // unbound in no-login mode and otherwise deleted through a friend-delete call; owned
        // devices are unbound.
        if (isDeviceShared) {
            if (SDKConfig.isNoLoginMode()) {
                subscribeCode(listener, QvUserAuthCore.getInstance().noLoginShareUnbind(device.getUmid()));
            } else {
                // The two friend-delete calls differ in argument: HS-compatible mode passes the
                // QvDevice itself, otherwise only its umid is passed.
                if (SDKVariates.isCompatHsDevice()) {
                    List<QvDevice> list = new ArrayList<>(1);
                    list.add(device);
                    QvUserAuthCore.getInstance().friendDeleteDevice(list, toResponseCallBack(listener));
                } else {
                    List<String> list = new ArrayList<>(1);
                    list.add(device.getUmid());
                    QvUserAuthCore.getInstance().FriendsDeleteDevice(list, toResponseCallBack(listener));
                }
            }
        } else {
            // Success and failure both forward a bare int, so the listener can tell them apart
            // only by the code value.
            QvUserAuthCore.getInstance().unbindDevice(device, new QvUserAuthCore.DevUnbindCallBack() {
                @Override
                public void onUnbindDevice(int result) {
                    listener.onResult(result);
                }

                @Override
                public void onFail(int errorCode) {
                    listener.onResult(errorCode);
                }
            });
        }
    }

    @Override
    public void getDeviceList2(LoadListener<List<QvDevice>> listener) {
        final QvResult<List<QvDevice>> qvResult = new QvResult<>();
        // The first argument is 1 when SDKConfig.DIRECT_SHARE_DEVICE is set and 0 otherwise.
        // Success is always reported with code 0 and the list.
        QvUserAuthCore.getInstance().getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devList) {
                qvResult.setCode(0);
                qvResult.setResult(devList);
                listener.onResult(qvResult);
            }

            @Override
            public void onFail(int errorCode) {
                qvResult.setCode(errorCode);
                listener.onResult(qvResult);
            }
        });
    }

    @Override
    public void setDeviceShare(String umid, String shareValue, boolean isDeviceShared, Integer channel, SimpleLoadListener listener) {
        if (isDeviceShared) {
            // Shared devices update a memo through an Observable, while owned devices are renamed
            // through a callback. The two core calls take channel and shareValue in opposite
            // order.
            subscribeCode(listener, QvUserAuthCore.getInstance().deviceModifyMemo(umid, channel, shareValue));
        } else {
            QvUserAuthCore.getInstance().deviceModifyName(umid, shareValue, channel, new QvUserAuthCore.ResponseCallBack() {
                @Override
                public void onResult(int result) {
                    listener.onResult(result);
                }

                @Override
                public void onFail(int errorCode) {
                    listener.onResult(errorCode);
                }
            });
        }
    }

    @Override
    public void getDeviceAttachments(List<String> umidList, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        subscribeResult(listener, QvUserAuthCore.getInstance().getSubDeviceList(umidList));
    }

    @Override
    public boolean isDeviceListLoaded() {
        // Returns QvUserAuthCore's isLoginSuccess() directly; no device list is checked here.
        return QvUserAuthCore.getInstance().isLoginSuccess();
    }

    @Override
    public void refreshDynamicPassword(String umid, SimpleLoadListener listener) {
        // The request device carries only the umid, and the device returned on success is ignored;
        // the listener just gets 0.
        QvDevice device = new QvDevice();
        device.setUmid(umid);

        QvUserAuthCore.getInstance().getDevDynamicPwd(device, new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice device) {
                listener.onResult(0);
            }

            @Override
            public void onFail(int errorCode) {
                listener.onResult(errorCode);
            }
        });
    }

    @Override
    public void setDeviceInfoChangeListener(final QvSdkFacade.DeviceInfoListener deviceInfoListener) {
        // Each device the core delivers to this callback is forwarded to deviceInfoListener
        // unchanged. Failures are only logged and never reach that listener.
        QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice device) {
                deviceInfoListener.onChange(device);
            }

            @Override
            public void onFail(int errorCode) {
                LogUtil.i("onFail error: " + errorCode);
            }
        });
    }
}
