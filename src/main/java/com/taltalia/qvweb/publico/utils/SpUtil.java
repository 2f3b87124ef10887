/*
 * Stores app settings in the shared-preferences file named "save" through one lazily created
 * instance. Getters and setters pair up on fixed short keys. Plain values go through the parent's
 * setValue/getValue, while URLs, push tokens and no-login credentials go through
 * setEncryptValue/getEncryptValue, so each value must be read back with the getter of the same
 * family. Account records and service addresses use keys built from their arguments, and the
 * alarm-login fields are written together in one editor transaction.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltalia.qvweb.publico.entity.QvAccountInfo;

public class SpUtil extends QvSpUtil {

    private static final String TYPE_URL_LOCAL = "tul";
    private static final String TYPE_URL_GROUP = "tug";
    private static final String SERVICE_URL = "su_";
    private static final String LAST_CONNECT_REGION_ID = "lcri";
    private static final String USER_ACCOUNT = "user_account";
    private static final String USER_GROUP_ID = "user_group_id";
    private static final String APP_PUSH_TOKEN_FCM = "aptf";
    private static final String APP_PUSH_TOKEN_GT = "aptg";
    private static final String NO_LOGIN_USER_NAME = "nlun";
    private static final String NO_LOGIN_PASSWORD = "nlp";
    private static final String CURRENT_ALARM_LOGIN_CLIENT = "calc";
    private static final String CURRENT_ALARM_LOGIN_ADDRESS = "cala";
    private static final String CURRENT_ALARM_LOGIN_ACCOUNT_ID = "calai";

    private SpUtil() {}

    public static SpUtil getInstance() { return SingletonHolder.instance; }

    @Override
    protected String getSharePreferencesName() { return "save"; }

    public void setLocalUrl(String url) { setEncryptValue(TYPE_URL_LOCAL, url); }

    public String getLocalUrl() { return getEncryptValue(TYPE_URL_LOCAL); }

    public void setAddressGroupId(int groupId) { setIntValue(TYPE_URL_GROUP,groupId); }

    /**
     * Reads straight from the preferences, so an unset group id comes back as -1.
     */
    public int getAddressGroupId() { return getSP().getInt(TYPE_URL_GROUP,-1); }

    public void setLastConnectRegionId(int groupId) { setIntValue(LAST_CONNECT_REGION_ID,groupId); }

    public int getLastConnectRegionId() { return getIntValue(LAST_CONNECT_REGION_ID,-1); }

    /**
     * The key joins group and slot, e.g. groupId 3 and position 1 give "su_3_1", so each group can
     * hold several addresses without clashing.
     */
    public void setServiceUrl(int groupId,int position,String address) {
        setValue(SERVICE_URL + groupId + "_" + position, address);
    }

    public String getServiceUrl(int groupId,int position) {
        return getValue(SERVICE_URL + groupId + "_" + position);
    }

    /**
     * Both keys end with the account, e.g. account "bob" writes "user_account_bob" and
     * "user_group_id_bob"; apply() saves in the background, so the data may not be on disk when
     * this returns.
     */
    public void setAccountInfo(QvAccountInfo accountInfo) {
        String mAccount = accountInfo.getAccount();
        String mAccountKey = USER_ACCOUNT + "_" + mAccount;
        String mGroupIdKey = USER_GROUP_ID + "_" + mAccount;
        SharedPreferences.Editor editor = getEditor();
        editor.putString(mAccountKey, mAccount);
        editor.putInt(mGroupIdKey, accountInfo.getGroupId());
        editor.apply();
    }

    public QvAccountInfo getAccountInfo(String account) {
        String mAccountKey = USER_ACCOUNT + "_" + account;
        String mGroupIdKey = USER_GROUP_ID + "_" + account;
        String mAccount = getSP().getString(mAccountKey, "");
        // A missing or empty stored account means no record exists for it, so callers must handle
        // a null result.
        if (TextUtils.isEmpty(mAccount)) return null;
        // A record saved without a group id yields group 0.
        int mGroupId = getSP().getInt(mGroupIdKey, 0);
        return new QvAccountInfo(account, mGroupId);
    }

    public void setAppFcmPushToken(String token) {
        setEncryptValue(APP_PUSH_TOKEN_FCM, token);
    }

    public String getAppFcmPushToken() {
        return getEncryptValue(APP_PUSH_TOKEN_FCM);
    }

    public void setAppGTPushToken(String token) {
        setEncryptValue(APP_PUSH_TOKEN_GT, token);
    }

    public String getAppGTPushToken() {
        return getEncryptValue(APP_PUSH_TOKEN_GT);
    }
    public void setNoLoginUserName(String noLoginUserName) {
        setEncryptValue(NO_LOGIN_USER_NAME, noLoginUserName);
    }

    public String getNoLoginUserName() {
        return getEncryptValue(NO_LOGIN_USER_NAME);
    }

    public void setNoLoginPassword(String noLoginPassword) {
        setEncryptValue(NO_LOGIN_PASSWORD, noLoginPassword);
    }

    public String getNoLoginPassword() {
        return getEncryptValue(NO_LOGIN_PASSWORD);
    }

    public void clearCurrentAlarmLoginInfo() {
        // Overwrites the three keys with empty strings rather than removing them.
        setCurrentAlarmLoginInfo("", "", "");
    }

    public void setCurrentAlarmLoginInfo(String address, String alarmLoginAccountId, String client) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(CURRENT_ALARM_LOGIN_ADDRESS, address);
        editor.putString(CURRENT_ALARM_LOGIN_ACCOUNT_ID, alarmLoginAccountId);
        editor.putString(CURRENT_ALARM_LOGIN_CLIENT, client);
        // commit() writes synchronously on the calling thread, so all three fields are stored
        // together before the method returns.
        editor.commit();
    }

    public String getCurrentAlarmLoginClient() {
        return getValue(CURRENT_ALARM_LOGIN_CLIENT);
    }

    public String getCurrentAlarmLoginAddress() {
        return getValue(CURRENT_ALARM_LOGIN_ADDRESS);
    }

    public String getCurrentAlarmLoginAccountId() {
        return getValue(CURRENT_ALARM_LOGIN_ACCOUNT_ID);
    }

    /**
     * The holder class is loaded on the first getInstance call, which builds the single instance
     * lazily under the JVM's class-initialization locking.
     */
    private static class SingletonHolder{
        private static final SpUtil instance = new SpUtil();
    }
}
