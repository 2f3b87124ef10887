/*
 * Holds one device-share record and passes it between Android components as a Parcelable.
 * Permissions live in powersMap, keyed by code strings. setPowers and the setPermission methods
 * write the map, and getPowers and the getPermission methods read it, treating a missing key the
 * same as false. getPowers joins the granted codes in a fixed order (preview, playback, alarm,
 * unlock), so a comma list of known codes survives a trip through setPowers and getPowers.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, ending with
 * the map size followed by the key and value pairs.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QvDeviceShareInfo implements Parcelable {
    public static final String NAME = "device_share_info";
    public static final String FROM_QR_INVITE = "QrInvite";
    public static final String FROM_MSG_INVITE = "MsgInvite";

    //权限
    private static final String VIDEO_PREVIEW = "1";
    /**
     * Like VIDEO_PREVIEW, these codes are both powersMap keys and the tokens that getPowers writes
     * and setPowers parses.
     */
    private static final String VIDEO_PLAYBACK = "3";
    private static final String ALARM_PUSH = "4";

    /**
     * A four-character code that contains "1" as a substring, so setPowers compares whole codes
     * rather than substrings.
     */
    private static final String UNLOCK = "1001";    //门锁解锁相关

    private String uid;
    private String oemId;
    private String from;
    private String appVersion;
    private String ownerId;
    private String shareCode;
    private String url;
    private String name;
    private String expireTime;
    private int count;
    private int limits;
    private String id;
    /**
     * A key may hold true, may hold false after a setPermission call, or may be missing. Every
     * reader treats false and missing alike, but false entries stay in the map and are written to
     * the parcel. The Parcel constructor replaces this map with one sized to the incoming count.
     */
    private Map<String, Boolean> powersMap = new HashMap<>();

    public QvDeviceShareInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Moving a read or a write on
     * only one side shifts every later field and corrupts the map count.
     */
    protected QvDeviceShareInfo(Parcel in) {
        uid = in.readString();
        oemId = in.readString();
        from = in.readString();
        appVersion = in.readString();
        ownerId = in.readString();
        shareCode = in.readString();
        url = in.readString();
        name = in.readString();
        expireTime = in.readString();
        count = in.readInt();
        limits = in.readInt();
        id = in.readString();
        // The size is written first so this loop knows how many key and value pairs follow.
        int size = in.readInt();
        powersMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // 读取键值对并还原为 Map
            String key = in.readString();
            Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
            powersMap.put(key, value);
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Appends each code whose value is true, adding a comma first only when the builder already
     * holds something, so the result never has a leading or trailing comma. Example: a map with 1
     * true, 3 false and 1001 true gives 1,1001. An empty map, or one with only false values, gives
     * an empty string. The result is also logged.
     */
    public String getPowers() {
        StringBuilder powers = new StringBuilder();
        if (powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW)) {
            powers.append(VIDEO_PREVIEW);
        }
        if (powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(VIDEO_PLAYBACK);
        }
        if (powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(ALARM_PUSH);
        }
        if (powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK)) {
            if (powers.length() > 0) {
                powers.append(",");
            }
            powers.append(UNLOCK);
        }
        LogUtil.i("getPowers: " + powers.toString());
        return powers.toString();
    }

    /**
     * Matches whole codes after splitting on commas. Any earlier state, including
     * explicit false values, is dropped first. A null or empty string leaves the map empty.
     */
    public void setPowers(String powers) {
        powersMap.clear();
        if (!TextUtils.isEmpty(powers)) {
            // The regex absorbs spaces around each comma and trim removes spaces at both ends, so
            // the input " 1 , 4" becomes the tokens 1 and 4. Tokens that match no known code are
            // ignored.
            List<String> codes = Arrays.asList(powers.trim().split("\\s*,\\s*"));
            if (codes.contains(VIDEO_PREVIEW)) {
                powersMap.put(VIDEO_PREVIEW, true);
            }
            if (codes.contains(VIDEO_PLAYBACK)) {
                powersMap.put(VIDEO_PLAYBACK, true);
            }
            if (codes.contains(ALARM_PUSH)) {
                powersMap.put(ALARM_PUSH, true);
            }
            if (codes.contains(UNLOCK)) {
                powersMap.put(UNLOCK, true);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimits() {
        return limits;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The null check avoids unboxing a missing key, so both missing and false yield false. The
     * other three permission getters follow the same pattern.
     */
    public boolean getPermissionPreview() {
        return powersMap.get(VIDEO_PREVIEW) != null && powersMap.get(VIDEO_PREVIEW);
    }

    /**
     * Stores false explicitly instead of removing the key. The entry therefore still appears in
     * toString and in the parcel, even though getPowers skips it.
     */
    public void setPermissionPreview(boolean state) {
        powersMap.put(VIDEO_PREVIEW, state);
    }

    public boolean getPermissionAlarm() {
        return powersMap.get(ALARM_PUSH) != null && powersMap.get(ALARM_PUSH);
    }

    public void setPermissionAlarm(boolean state) {
        powersMap.put(ALARM_PUSH, state);
    }

    public boolean getPermissionUnlock() {
        return powersMap.get(UNLOCK) != null && powersMap.get(UNLOCK);
    }

    public void setPermissionUnlock(boolean state) {
        powersMap.put(UNLOCK, state);
    }

    public boolean getPermissionPlayback() {
        return powersMap.get(VIDEO_PLAYBACK) != null && powersMap.get(VIDEO_PLAYBACK);
    }

    public void setPermissionPlayback(boolean state) {
        powersMap.put(VIDEO_PLAYBACK, state);
    }

    @Override
    public String toString() {
        return "DeviceShareInfo{" +
                "uid='" + uid + '\'' +
                ", oemId='" + oemId + '\'' +
                ", from='" + from + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", shareCode='" + shareCode + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", count=" + count +
                ", limits=" + limits +
                ", id='" + id + '\'' +
                ", powersMap=" + powersMap +
                '}';
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(oemId);
        dest.writeString(from);
        dest.writeString(appVersion);
        dest.writeString(ownerId);
        dest.writeString(shareCode);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(expireTime);
        dest.writeInt(count);
        dest.writeInt(limits);
        dest.writeString(id);
        // HashMap iteration order is unspecified. That does not matter here because the reader
        // puts each pair back into a map.
        dest.writeInt(powersMap.size());
        for (Map.Entry<String, Boolean> entry : powersMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());  // writeValue 可以处理Boolean类型
        }
    }

    /**
     * Parcelable requires this static CREATOR field; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<QvDeviceShareInfo> CREATOR = new Creator<QvDeviceShareInfo>() {
        @Override
        public QvDeviceShareInfo createFromParcel(Parcel in) {
            return new QvDeviceShareInfo(in);
        }

        @Override
        public QvDeviceShareInfo[] newArray(int size) {
            return new QvDeviceShareInfo[size];
        }
    };
}
