/*
 * Parses a comma-separated list of permission type codes granted on a device and answers per-type
 * lookups. An empty list, or one containing 9999, sets an all-permission flag. Otherwise a map is
 * built from each known type code to granted or not. setPermission edits single entries, and
 * getPermissionInfo turns the current state back into a comma-separated list.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QvDevicePermission {
    /**
     * Type codes as they appear in the permission list. TYPE_ALL marks full access and is never
     * stored in the map.
     */
    public static final String TYPE_CONFIG = "0";
    public static final String TYPE_VIDEO_PREVIEW = "1";
    public static final String TYPE_PTZ = "2";
    public static final String TYPE_PLAYBACK = "3";
    public static final String TYPE_ALARM_PUSH = "4";
    public static final String TYPE_TALK = "5";
    public static final String TYPE_ALL = "9999";

    public static final String TYPE_UNLOCK = "1001";

    public static final String WEEKDAY_SUNDAY = "0";
    public static final String WEEKDAY_MONDAY = "1";
    public static final String WEEKDAY_TUESDAY = "2";
    public static final String WEEKDAY_WEDNESDAY = "3";
    public static final String WEEKDAY_THURSDAY = "4";
    public static final String WEEKDAY_FRIDAY = "5";
    public static final String WEEKDAY_SATURDAY = "6";
    /**
     * Returned as-is by getPermissionInfo in all-permission mode.
     */
    public static final String ALL_PERMISSION = "0,1,2,3,4,5,9999";

    private String data;
    private Map<String, Boolean> state;
    private boolean isAllPermission = false;

    public QvDevicePermission(String data) {
        this.data = data;
        setData(data);
    }

    public void setPermission(String key, boolean isPermission) {
        // Granting while in all-permission mode changes nothing. Revoking leaves that mode and, if
        // no map exists yet, starts from one with every known type granted, so only the given key
        // ends up denied.
        if (isAllPermission && isPermission) return;

        isAllPermission = false;

        if (state == null) {
            state = new HashMap<>();
            state.put(TYPE_CONFIG, true);
            state.put(TYPE_VIDEO_PREVIEW, true);
            state.put(TYPE_PTZ, true);
            state.put(TYPE_PLAYBACK, true);
            state.put(TYPE_ALARM_PUSH, true);
            state.put(TYPE_TALK, true);
            state.put(TYPE_UNLOCK, true);
        }

        state.put(key, isPermission);
    }

    public void setData(String data) {
        this.data = data;
        // A null or empty list means full access, and the existing map is left as it was.
        if (TextUtils.isEmpty(data)) {
            isAllPermission = true;
            return;
        }
        // Codes must match exactly after splitting, so a list like "1, 3" grants 1 but not 3
        // because of the leading space.
        String[] datas = data.split(",");
        if (findInfo(datas, TYPE_ALL)) {
            isAllPermission = true;
            return;
        }
        isAllPermission = false;
        // Codes outside the seven known types are dropped here, so getPermission returns false for
        // them.
        state = new HashMap<>();
        state.put(TYPE_CONFIG, findInfo(datas, TYPE_CONFIG));
        state.put(TYPE_VIDEO_PREVIEW, findInfo(datas, TYPE_VIDEO_PREVIEW));
        state.put(TYPE_PTZ, findInfo(datas, TYPE_PTZ));
        state.put(TYPE_PLAYBACK, findInfo(datas, TYPE_PLAYBACK));
        state.put(TYPE_ALARM_PUSH, findInfo(datas, TYPE_ALARM_PUSH));
        state.put(TYPE_TALK, findInfo(datas, TYPE_TALK));
        state.put(TYPE_UNLOCK, findInfo(datas, TYPE_UNLOCK));
    }

    public boolean getPermission(String key) {
        if (isAllPermission) return true;
        Boolean result = null;
        if (state != null) {
            result = state.get(key);
        }
        // A key absent from the map, or no map at all, counts as denied outside all-permission
        // mode.
        return result != null && result;
    }

    private boolean findInfo(String[] datas, String key) {
        for (String data : datas) {
            if (data.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加权限类型
     * @param builder builder
     * @param key key
     * @param isPermission isPermission
     */
    private void appendPermissionInfo(StringBuilder builder, String key, boolean isPermission) {
        if (!isPermission) return;
        boolean isEmpty = builder.length() == 0;
        if (!isEmpty) builder.append(",");
        builder.append(key);
    }

    public String getPermissionInfo() {

        if (isAllPermission) {
            return ALL_PERMISSION;
        }

        StringBuilder builder = new StringBuilder();
        // Types 0, 2 and 5 are always listed whatever the map holds. For example, data "1,3"
        // yields "0,1,2,3,5".
        appendPermissionInfo(builder, "0", true);
        appendPermissionInfo(builder, "1", getPermission("1"));
        appendPermissionInfo(builder, "2", true);
        appendPermissionInfo(builder, "3", getPermission("3"));
        appendPermissionInfo(builder, "4", getPermission("4"));
        appendPermissionInfo(builder, "5", true);
        appendPermissionInfo(builder, "1001", getPermission("1001"));
        return builder.toString();
    }

    public String getData() {
        return data;
    }
}
