/*
 * Logs in to an account in two SDK steps: first it switches the auth mode to 0, then it logs in
 * with the credentials, and either way it gives one return code to the caller's listener. Before
 * either step, the current account in AppState is replaced with the new credentials. On success it
 * stores the user id and nickname on the current account and clears cached devices when the
 * username differs from the stored one. It then saves the credentials through AccountInfo.
 */
package com.taltalia.ubell.publico.device;

import android.text.TextUtils;

import com.taltalia.util.Logger;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.entity.DeviceListInfo;

public class LoginManager {

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        return LoginManagerHolder.instance;
    }

    /**
     * The current account is overwritten even if login later fails. setRemark holds the account
     * and setTitle the password.
     */
    public void login(String account, String password, SimpleLoadListener listener) {
        // 将原来的用户信息保存并覆盖
        DeviceListInfo newUser = new DeviceListInfo();
        newUser.setRemark(account);
        newUser.setSortOrder("");
        newUser.setTitle(password);
        newUser.setPageSize(0);
        AppState.setCurrentAccount(newUser);

        QvSdkFacade.getInstance().setAuthMode(0, (retCode) -> handleLoginCode(listener, account, password, retCode));
    }

    /**
     * A nonzero code from switching the auth mode ends the flow and goes to the listener
     * unchanged.
     */
    private static void handleLoginCode(SimpleLoadListener listener, String account, String password, int retCode) {
        if (retCode != 0) {
            listener.onResult(retCode);
            return;
        }

        QvSdkFacade.getInstance().login(account, password, (result) -> handleLoginResult(listener, account, password, result));
    }

    private static void handleLoginResult(SimpleLoadListener listener, String account, String password, QvResult<QvUser> result) {
        if (result.getCode() != 0) {
            listener.onResult(result.getCode());
            return;
        }

        AppState.setAuthMode(0);
        AppState.isInitialized = true;

        // Empty id or nickname values leave the matching fields of the current account unchanged.
        String userId = result.getResult().getId();
        String nick = result.getResult().getNick();
        Logger.info("个人信息" + nick);
        if (!TextUtils.isEmpty(userId)) AppState.getCurrentAccount().setStatus(userId);
        if (!TextUtils.isEmpty(nick)) AppState.getCurrentAccount().setSearchKey(nick);
        // 账号变更时清除设备数据
        if (!account.equals(AccountInfo.getInstance().getUsername())) {
            Logger.info("account change, clear device data");
            DeviceCache.devices.clear();
            CacheDao.clearCacheData();
            DeviceCache.devices.addAll(CacheDao.queryAll());
        }

        // 用户信息存储到数据库AppInfo表
        AccountInfo.getInstance().updateAccount(result.getResult().getId(), account, password);

        // Success is reported only after the account has been saved.
        listener.onResult(0);
    }

    private static class LoginManagerHolder {
        private static final LoginManager instance = new LoginManager();
    }
}
