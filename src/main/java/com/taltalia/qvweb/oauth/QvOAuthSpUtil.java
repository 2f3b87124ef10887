/*
 * Stores each user's access and refresh tokens in the "oauth" preferences, under keys made of a
 * fixed prefix plus the user id. Values are written through EncryptUtil.encodeWithAes and read
 * back through the inherited getEncryptValue.
 */
package com.taltalia.qvweb.oauth;

import android.content.SharedPreferences;

import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.QvSpUtil;

public class QvOAuthSpUtil extends QvSpUtil {
    // 认证票据
    private static final String KEY_AUTH_ACCESS_TOKEN = "aat_";
    /**
     * Each prefix is joined with the user id, so every account keeps its own pair of entries and
     * clearing one id leaves the others untouched.
     */
    private static final String KEY_AUTH_REFRESH_TOKEN = "art_";

    private QvOAuthSpUtil() {
        super();
    }

    private static class SingletonHolder {
        private static final QvOAuthSpUtil instance = new QvOAuthSpUtil();
    }

    public static QvOAuthSpUtil getInstance() {
        return QvOAuthSpUtil.SingletonHolder.instance;
    }

    public void setAccountInfo(String id, String usr, String pwd, String authAccessToken, String authRefreshToken) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(KEY_AUTH_ACCESS_TOKEN + id, EncryptUtil.encodeWithAes(authAccessToken));
        editor.putString(KEY_AUTH_REFRESH_TOKEN + id, EncryptUtil.encodeWithAes(authRefreshToken));

        // commit writes synchronously, so a getAccessToken issued right after this call already
        // sees the new tokens.
        editor.commit();
    }

    public void clearAccountInfo(String id) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(KEY_AUTH_ACCESS_TOKEN + id);
        editor.remove(KEY_AUTH_REFRESH_TOKEN + id);

        editor.commit();
    }

    public String getAuthAccessToken(String id) {
        return getEncryptValue(KEY_AUTH_ACCESS_TOKEN + id);
    }

    public String getAuthRefreshToken(String id) {
        return getEncryptValue(KEY_AUTH_REFRESH_TOKEN + id);
    }

    @Override
    protected String getSharePreferencesName() {
        return "oauth";
    }
}
