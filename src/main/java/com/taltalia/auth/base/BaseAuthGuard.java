/*
 * Checks, before an SDK call runs, that the configured login mode is allowed and that a user is
 * logged in. The SimpleLoadListener overloads wrap the listener so that only the result code is
 * passed on. They then reach the generic checkAccessWithLogin, which holds all the logic;
 * checkAccess is that same call with checkLogin fixed to true. A failing check reports a status
 * through the listener. A passing check hands DeviceCache's current user to the UserReadyCallback.
 * The SDKConfig.AUTH_MANAGER_V2 flag decides which session store is asked for the user.
 */
package com.taltalia.auth.base;

import android.text.TextUtils;

import com.taltalia.devicecache.DeviceCache;
import com.taltalia.auth.impl.UserSessionManager;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class BaseAuthGuard {

    /**
     * Passes straight through to DeviceCache.loadDevice, so subclasses fetch a device by umid with
     * the same listener type.
     */
    protected void loadDeviceInfo(String umid, LoadListener<QvDevice> listener) {
        DeviceCache.loadDevice(umid, listener);
    }

    /**
     * 鉴权检查方法，使用SimpleLoadListener返回结果码
     *
     * @param listener 结果回调
     * @param callback 用户准备就绪回调
     */
    protected void checkAccess(SimpleLoadListener listener, UserReadyCallback callback, int... loginMode) {
        checkAccessWithLogin(listener, callback, true, loginMode);
    }

    /**
     * 带登录检查的鉴权方法，使用SimpleLoadListener返回结果码
     *
     * @param checkLogin 是否需要检查登录状态
     */
    protected void checkAccessWithLogin(SimpleLoadListener listener, UserReadyCallback callback, boolean checkLogin, int... loginMode) {
        // Adapts the code-only listener: every QvResult produced below is reduced to getCode(), so
        // any payload is dropped.
        checkAccessWithLogin(new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                listener.onResult(result.getCode());
            }
        }, callback, checkLogin, loginMode);
    }

    /**
     * 通用鉴权检查方法，使用LoadListener返回结果对象
     *
     * @param listener 结果回调
     * @param callback 用户准备就绪回调
     */
    protected <T> void checkAccess(LoadListener<T> listener, UserReadyCallback callback, int... loginMode) {
        checkAccessWithLogin(listener, callback, true, loginMode);
    }

    /**
     * 通用带登录检查的鉴权方法，使用LoadListener返回结果对象
     *
     * @param checkLogin 是否需要检查登录状态
     */
    protected <T> void checkAccessWithLogin(LoadListener<T> listener, UserReadyCallback callback, boolean checkLogin, int... loginMode) {
        // An empty loginMode varargs means no restriction. Otherwise the configured mode must
        // equal one listed value: with modes {1, 2}, a getLoginMode() of 2 passes, and 3 ends in
        // FAIL_MODE_NOT_SUPPORT.
        boolean modeMatched = loginMode.length == 0;
        for (int mode : loginMode) {
            if (SDKConfig.getLoginMode() == mode) {
                modeMatched = true;
                break;
            }
        }

        if (modeMatched) {
            boolean isLogin = true;
            // With checkLogin false the user is treated as logged in and goes straight to the
            // callback.
            if (checkLogin) {
                if (SDKConfig.AUTH_MANAGER_V2) {
                    if (UserSessionManager.getInstance().getUser() == null) {
                        isLogin = false;
                    }
                } else {
                    if (QvUserAuthCore.getInstance().getQvUser() == null) {
                        isLogin = false;
                    }
                }
            }

            if (!isLogin) {
                if (SDKConfig.isNoLoginMode()) {
                    // In no-login mode the code depends on whether an anonymous user name was
                    // stored earlier: -1 when one exists, -10014 when none does.
                    boolean isRegisted = !TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());
                    int result = isRegisted ? -1 : -10014;
                    listener.onResult(new QvResult<>(result));
                } else {
                    listener.onResult(new QvResult<>(SDKStatus.FAIL_NO_LOGIN));
                }
            } else {
                // When the check passes, only the callback runs here; the listener is not called
                // by this method.
                callback.onUserReady(DeviceCache.getCurrentUser());
            }
        } else {
            listener.onResult(new QvResult<>(SDKStatus.FAIL_MODE_NOT_SUPPORT));
        }
    }
}
