/*
 * Stores two strings, the primary key under LAKN and the secondary under LAK, through
 * BasePreferences' putString2 and getString2 in the store named config. One shared instance is
 * created on the first getInstance call.
 */
package com.taltalia.session.diagnostics;

import com.taltalia.util.BasePreferences;

public class ConfigStore extends BasePreferences {

    private static final String LAKN = "LAKN";
    private static final String LAK = "LAK";

    private ConfigStore() {

    }

    public static ConfigStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setPrimaryKey(String key) {
        putString2(LAKN, key);
    }

    public void setSecondaryKey(String key) {
        putString2(LAK, key);
    }

    public String getPrimaryKey() {
        return getString2(LAKN);
    }

    public String getSecondaryKey() {
        return getString2(LAK);
    }

    @Override
    protected String getPrefsName() {
        return "config";
    }

    private static class InstanceHolder {
        private static final ConfigStore INSTANCE = new ConfigStore();
    }
}
