/*
 * Gives subclasses typed access to one private preferences file whose name they supply; every call
 * fetches it again from the application context. All writes go through apply, so the disk write
 * happens in the background while later reads in the same process see the new value at once. The
 * encrypted pair stores a hex string and decrypts it on read.
 */
package com.taltalia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.app.BaseApplication;

/**
 * A SharedPreferences file named by the subclass. Missing keys read as "", -1 and false; the
 * encrypted variants store the value AES-encrypted through KeyManager.
 */
public abstract class BasePreferences {

    /**
     * Must return the same name every time, since each call reopens the file by that name.
     */
    protected abstract String getPrefsName();

    protected SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    protected void putString2(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    protected String getString2(String key) {
        return getPreferences().getString(key, "");
    }

    protected void putInt2(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    protected int getInt2(String key) {
        // Returns -1 both for a missing key and for a stored -1.
        return getPreferences().getInt(key, -1);
    }

    protected void putBoolean2(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean2(String key) {
        return getBoolean3(key, false);
    }

    protected boolean getBoolean3(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    protected void putEncryptedString(String key, String value) {
        // The value is encrypted before it is stored, so the file holds only the hex form.
        putString2(key, KeyManager.aesEncryptHex(value));
    }

    protected String getEncryptedString(String key) {
        // Decrypts whatever getString2 returns, including its "" default for a missing key.
        return KeyManager.aesDecryptHex(getString2(key));
    }

    protected void remove2(String key) {
        // Removal also goes through apply, like every write in this class.
        getPreferences().edit().remove(key).apply();
    }
}
